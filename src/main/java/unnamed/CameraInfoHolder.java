package unnamed;

/**
 * The properties of one camera as the camera integration hands them around: its metadata.
 */
public final class CameraInfoHolder {
    public final CameraCharacteristicsAccess metadata;

    public CameraInfoHolder(CameraCharacteristicsAccess metadata) {
        metadata.getClass();
        this.metadata = metadata;
    }
}
