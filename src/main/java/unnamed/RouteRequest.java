package unnamed;

/** Navigate to a place named label, or to latitude/longitude, by mode, in the map app provider ("amap", "baidu" or null for either). */
public final class RouteRequest implements LaunchAction {
    public final String label;
    public final Double latitude;
    public final Double longitude;
    public final String mode;
    public final String provider;

    public RouteRequest(String label, Double latitude, Double longitude, String mode, String provider) {
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.mode = mode;
        this.provider = provider;
    }
}
