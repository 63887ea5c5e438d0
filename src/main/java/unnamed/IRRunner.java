package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A step run after another finished; kind picks it, receiver is what it works on. */
public final class IRRunner implements Function1 {
    public final int kind;
    public final Object receiver;

    public IRRunner(int kind, Object receiver) {
        this.kind = kind;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (this.kind) {
            case 14: {
                // The rootfs version is committed (arg is the runtime directory): the install is
                // complete, so the version store records the configured version.
                RuntimeInstaller installer = (RuntimeInstaller) this.receiver;
                try {
                    installer.versionStore.write(installer.config.version);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("IRRunner kind " + this.kind);
        }
    }
}
