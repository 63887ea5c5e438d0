package unnamed;

import kotlin.jvm.functions.Function0;

import java.io.File;

import kotlin.Unit;

/**
 * FilesPlugin's save to Downloads, run off the platform thread. The answer is posted back to the
 * main thread: the saved path, or on a refused permission a request for it (unless the call is
 * already the retry after one), or the error.
 */
public final class ResultTask implements Function0 {
    public final FilesPlugin plugin;
    public final File source;
    public final String name;
    public final String mime;
    public final ResultCallback5 result;
    public final boolean failUnauthorized;
    public final CallbackTask2 retry;

    public ResultTask(FilesPlugin plugin, File source, String name, String mime, ResultCallback5 result, boolean failUnauthorized, CallbackTask2 retry) {
        this.plugin = plugin;
        this.source = source;
        this.name = name;
        this.mime = mime;
        this.result = result;
        this.failUnauthorized = failUnauthorized;
        this.retry = retry;
    }

    @Override
    public final Object invoke() {
        FilesPlugin plugin = this.plugin;
        ResultCallback5 result = this.result;
        try {
            String saved = plugin.copyToDownloads(this.source, this.name, this.mime);
            plugin.mainHandler.post(() -> result.success(saved));
        } catch (Throwable e) {
            if (e instanceof PermissionException && !this.failUnauthorized) {
                plugin.mainHandler.post(() -> plugin.requestStoragePermission(result, this.retry));
            } else {
                plugin.mainHandler.post(() -> FilesPlugin.reportError(result, e));
            }
        }
        return Unit.INSTANCE;
    }
}
