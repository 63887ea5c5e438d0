package unnamed;

/**
 * The network an event was logged on: the connectivity network type and the mobile subtype, as
 * Android reports them (null when unknown).
 */
public final class NetworkInfoData extends NetworkInfo {
    public final Integer networkType;
    public final Integer mobileSubtype;

    public NetworkInfoData(Integer networkType, Integer mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }
}
