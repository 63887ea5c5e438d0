package unnamed;

/** The companion of {@link ApprovalMode}: finds a mode by its wire name. */
public final class ApprovalModeCompanion {
    /** The mode whose wire name is wire, or null. */
    public final ApprovalMode fromWire(String wire) {
        for (ApprovalMode mode : ApprovalMode.values()) {
            if (mode.getWire().equals(wire)) {
                return mode;
            }
        }
        return null;
    }
}
