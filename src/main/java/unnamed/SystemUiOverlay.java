/*
 * Two overlay kinds, each tied to an encoded string name that fromEncodedName maps back to the
 * constant.
 */
package unnamed;

public enum SystemUiOverlay {
    TOP_OVERLAYS("SystemUiOverlay.top"),
    BOTTOM_OVERLAYS("SystemUiOverlay.bottom");
    private String encodedName;

    SystemUiOverlay(String encodedName) {
        this.encodedName = encodedName;
    }

    /**
     * Needs an exact, case-sensitive match; an unknown or null name throws NoSuchFieldException
     * that carries the name.
     */
    public static SystemUiOverlay fromEncodedName(String str) throws NoSuchFieldException {
        for (SystemUiOverlay ov : values()) {
            if (ov.encodedName.equals(str))
                return ov;
        }
        throw new NoSuchFieldException(Failures.concat("No such SystemUiOverlay: ", str));
    }
}
