package unnamed;

public enum yg2 {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");
    private String encodedName;

    yg2(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Linear match on the encoded name. An unknown or null name throws NoSuchFieldException.
     */
    public static yg2 fromEncodedName(String str) throws NoSuchFieldException {
        for (yg2 ov : values()) {
            if (ov.encodedName.equals(str))
                return ov;
        }
        throw new NoSuchFieldException(Failures.concat("No such SystemUiOverlay: ", str));
    }
}
