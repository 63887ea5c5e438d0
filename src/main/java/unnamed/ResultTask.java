package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.io.File;

import kotlin.Unit;

/**
 * FilesPlugin's save to Downloads, run off the platform thread. The answer is posted back to the
 * main thread: the saved path, or on a refused permission a request for it (unless the call is
 * already the retry after one), or the error.
 *
 * With a {@link KeepStateOwner} (kinds 0 setEnabled, 1 status, 2 skills.*), the reply of a
 * dsh/phone call computed off the platform thread: the value is posted to the main thread as the
 * call's success.
 */
public final class ResultTask implements Function0, Function1 {
    public final FilesPlugin plugin;
    public final File source;
    public final String name;
    public final String mime;
    public final ResultCallback5 result;
    public final boolean failUnauthorized;
    public final CallbackTask2 retry;
    public final KeepStateOwner owner;
    public final int kind;

    public ResultTask(FilesPlugin plugin, File source, String name, String mime, ResultCallback5 result, boolean failUnauthorized, CallbackTask2 retry) {
        this.plugin = plugin;
        this.source = source;
        this.name = name;
        this.mime = mime;
        this.result = result;
        this.failUnauthorized = failUnauthorized;
        this.retry = retry;
        this.owner = null;
        this.kind = -1;
    }

    public ResultTask(KeepStateOwner owner, ResultCallback5 result, int kind) {
        this.plugin = null;
        this.source = null;
        this.name = null;
        this.mime = null;
        this.result = result;
        this.failUnauthorized = false;
        this.retry = null;
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        ResultCallback5 result = this.result;
        if (kind == 0) {
            // setEnabled's reply comes as a boxed Result of the disable work and its follow-up.
            owner.mainHandler.post(new ResultReplier(((Result) value).value, result, 4));
        } else {
            owner.mainHandler.post(() -> result.success(value));
        }
        return Unit.INSTANCE;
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
