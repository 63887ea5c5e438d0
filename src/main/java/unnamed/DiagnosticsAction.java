package unnamed;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

import kotlin.jvm.functions.Function0;

/**
 * Background jobs of DiagnosticsPlugin, chosen by kind; 0 reads the engine log: the last maxBytes
 * bytes of the runtime's log file, as written so far. Null when there is no log yet.
 */
public final class DiagnosticsAction implements Function0 {
    public final DiagnosticsPlugin plugin;
    public final int maxBytes;
    public final int kind;

    public DiagnosticsAction(DiagnosticsPlugin plugin, int maxBytes, int kind) {
        this.plugin = plugin;
        this.maxBytes = maxBytes;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            default: {
                FileLogger logger = DshRuntime.RUN_TOKEN.getInstance(plugin.context).logWriter;
                File file = logger.logFile;
                if (!file.isFile()) {
                    return null;
                }
                try (RandomAccessFile raf = new RandomAccessFile(file, "r")) {
                    long length = raf.length();
                    long start = Math.max(0L, length - maxBytes);
                    byte[] bytes = new byte[(int) (length - start)];
                    raf.seek(start);
                    raf.readFully(bytes);
                    return new String(bytes, StandardCharsets.UTF_8);
                } catch (java.io.IOException e) {
                    throw new IllegalStateException("engine_log_unreadable", e);
                }
            }
        }
    }
}
