package unnamed;

/** Reads a self-check profile argument. */
public final class ReleaseTargetCompanion {
    private ReleaseTargetCompanion() {
    }

    /** The profile whose wire name the argument is; null for anything else. */
    public static ReleaseTarget fromProfile(Object profile) {
        for (ReleaseTarget target : ReleaseTarget.values()) {
            if (target.getWire().equals(profile)) {
                return target;
            }
        }
        return null;
    }
}
