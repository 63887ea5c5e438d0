package unnamed;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The runtime's small callbacks, merged by kind: 0 records a plugin set as the last good one,
 * 2 runs log delivery on the main thread, 3 hands delivered log entries to the listeners,
 * 5 persists the service-recovery options, 6 persists the workspace-recovery switch, 7 names the
 * packages a suspect config came from, 8 runs work on the runtime executor and 9 on the main thread.
 */
public final class RecoveryActions implements Function1 {
    public final DshRuntime runtime;
    public final int kind;

    public RecoveryActions(DshRuntime runtime, int kind) {
        this.runtime = runtime;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 0: {
                EngineInfo info = (EngineInfo) value;
                File file = runtime.lastKnownGoodFile;
                try {
                    file.getParentFile().mkdirs();
                    File tmp = new File(file.getPath() + ".tmp");
                    Files.write(tmp.toPath(), info.toJson(System.currentTimeMillis()).toString().getBytes(StandardCharsets.UTF_8));
                    Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
                } catch (Exception e) {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                return Unit.INSTANCE;
            }
            case 2:
                runtime.mainHandler.post(() -> ((Function0) value).invoke());
                return Unit.INSTANCE;
            case 3:
                for (Object entry : (List) value) {
                    Map line = MapUtils.mapOf(new ObjectPair("type", "log"));
                    line.putAll(((LogEntry) entry).toMap());
                    runtime.broadcast(line);
                }
                return Unit.INSTANCE;
            case 5: {
                RecoveryFlags flags = (RecoveryFlags) value;
                return runtime.prefs.edit().putInt("serviceRecoveryOptions", flags == null ? -1 : flags.toBits()).commit();
            }
            case 6:
                return runtime.prefs.edit().putBoolean("workspaceRecovery", (Boolean) value).commit();
            case 7:
                return CollectionUtils.joinToString((Collection) value, ", ", null, null, null, 30);
            case 8:
                runtime.executor.execute(() -> ((Function0) value).invoke());
                return Unit.INSTANCE;
            default:
                runtime.mainHandler.post(() -> ((Function0) value).invoke());
                return Unit.INSTANCE;
        }
    }
}
