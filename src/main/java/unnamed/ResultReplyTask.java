/*
 * Sends a fixed reply when invoked, chosen by mode. Modes 0 and 2 report a storage permission
 * denial, mode 3 a photo access denial, mode 1 success(true), and every other mode success(null).
 * Returns Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.Map;

import kotlin.Unit;

public final class ResultReplyTask implements Function0 {
    public final int mode;
    public final ResultCallback5 reply;

    public ResultReplyTask(ResultCallback5 resultCallback7, int i2) {
        this.mode = i2;
        this.reply = resultCallback7;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // All denials share the error code permission and differ only in their message.
                this.reply.error("permission", "storage permission denied", null);
                return Unit.INSTANCE;
            case 1:
                // The duration is recorded before the reply, so it is logged even if success
                // throws.
                SplashScreenHelper.recordLaunchDuration("handedOver");
                this.reply.success(true);
                return Unit.INSTANCE;
            case 2:
                Map map = MediaStorePlugin.MIME_EXTENSIONS;
                this.reply.error("permission", "storage permission denied", null);
                return Unit.INSTANCE;
            case 3:
                Map map2 = MediaStorePlugin.MIME_EXTENSIONS;
                this.reply.error("permission", "photo access denied", null);
                return Unit.INSTANCE;
            default:
                this.reply.success(null);
                return Unit.INSTANCE;
        }
    }
}
