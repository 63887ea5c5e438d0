package unnamed;

/** An in-place runtime upgrade is not possible ("runtime_upgrade_blocked:<reason>"); a full install follows. */
public final class RuntimeUpgradeException extends IllegalStateException {
    public RuntimeUpgradeException(String message) {
        super(message);
    }
}
