package unnamed;

import java.util.List;

/** The upgrade section of a runtime manifest: the base image id, its Ubuntu version and the paths an upgrade replaces. */
public final class EngineUpgradeSpec {
    public final String baseId;
    public final String ubuntuVersion;
    public final List paths;

    public EngineUpgradeSpec(String baseId, String ubuntuVersion, List paths) {
        this.baseId = baseId;
        this.ubuntuVersion = ubuntuVersion;
        this.paths = paths;
    }

    /** Every path must be relative, non-empty and free of "." and ".." parts. */
    public final void validate() {
        if (baseId.isEmpty() || ubuntuVersion.isEmpty() || paths.isEmpty()) {
            throw new RuntimeUpgradeException("runtime_upgrade_blocked:manifest");
        }
        for (Object item : paths) {
            String path = (String) item;
            if (path.isEmpty() || path.startsWith("/")) {
                throw new RuntimeUpgradeException("runtime_upgrade_blocked:manifest");
            }
            for (String part : path.split("/", -1)) {
                if (part.isEmpty() || part.equals(".") || part.equals("..")) {
                    throw new RuntimeUpgradeException("runtime_upgrade_blocked:manifest");
                }
            }
        }
    }
}
