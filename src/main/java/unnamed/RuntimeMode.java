package unnamed;

/** How the runtime files are brought to the new version: UPGRADE keeps the base rootfs in place. */
public enum RuntimeMode {
    UPGRADE
}
