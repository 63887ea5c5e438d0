package unnamed;

/**
 * Stands in for an ML Kit telemetry log type (registered by DshHelper.configure). Parcelable
 * classes call the same name as a parcel writer; its members are not written here (none of them is
 * built yet).
 */
public class ParcelWriter {
}
