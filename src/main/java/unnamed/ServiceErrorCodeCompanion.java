package unnamed;

/** The companion of {@link ServiceErrorCode}: finds a code by its wire name. */
public final class ServiceErrorCodeCompanion {
    /** The code whose wire name is wire, or null. */
    public final ServiceErrorCode fromWire(String wire) {
        for (ServiceErrorCode code : ServiceErrorCode.values()) {
            if (code.getWire().equals(wire)) {
                return code;
            }
        }
        return null;
    }
}
