package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * The runtime's lazy parts, by kind: 0 the packed manifest, 1 the installer of the runtime files,
 * 2 asks the attached runtime plug-in to refresh the diagnostics (false with none attached).
 */
public final class RuntimeSupplier implements Function0 {
    public final DshRuntime runtime;
    public final int kind;

    public RuntimeSupplier(DshRuntime runtime, int kind) {
        this.runtime = runtime;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                try {
                    return RuntimeConfig.load(runtime.context);
                } catch (Exception e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
            case 1:
                return new RuntimeInstaller(runtime.context, runtime.runtimeConfig(),
                        new ConnectionListener(1, runtime, DshRuntime.class, "logLine", "logLine(Ljava/lang/String;)V", 0, 25));
            default: {
                Function0 listener = runtime.processStateListener;
                return listener != null && Boolean.TRUE.equals(listener.invoke());
            }
        }
    }
}
