/*
 * Turns a one-argument callback into replies on reply, and mode chooses how the argument is read
 * and reported. Modes 0 and 1 post a PostedReply to the main looper. The other modes answer on the
 * calling thread. Every branch returns Unit.INSTANCE.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ResultHandler implements Function1 {
    public final int mode;
    public final ResultCallback5 reply;

    public ResultHandler(ResultCallback5 resultCallback5, int i2) {
        this.mode = i2;
        this.reply = resultCallback5;
    }

    @Override
    public final Object invoke(Object obj) {
        // An argument of the wrong type for the mode fails the cast with ClassCastException before
        // any reply is sent.
        switch (this.mode) {
            case 0:
                ErrorResult it = (ErrorResult) obj;
                // The argument order and the tag (10 here, 11 below) differ between the two
                // PostedReply calls.
                new Handler(Looper.getMainLooper()).post(new PostedReply(this.reply, it, 10));
                return Unit.INSTANCE;
            case 1:
                Exception e = (Exception) obj;
                new Handler(Looper.getMainLooper()).post(new PostedReply(e, this.reply, 11));
                return Unit.INSTANCE;
            case 2:
                Throwable th = (Throwable) obj;
                if (th == null) {
                    this.reply.success(null);
                } else {
                    this.reply.error("reset_failed", th.getMessage(), null);
                }
                return Unit.INSTANCE;
            case 3:
                Map m = (Map) obj;
                ResultCallback5 resultCallback5 = this.reply;
                resultCallback5.success(m);
                return Unit.INSTANCE;
            case 4:
                List l = (List) obj;
                ResultCallback5 resultCallback52 = this.reply;
                resultCallback52.success(l);
                return Unit.INSTANCE;
            default:
                Throwable th2 = (Throwable) obj;
                if (th2 == null) {
                    this.reply.success(null);
                } else {
                    // Every mode above 4 lands here. A null throwable counts as success. A
                    // LaunchRejected maps to runtime_not_stopped, and any other throwable maps to
                    // workspace_recovery_save_failed.
                    this.reply.error(th2 instanceof LaunchRejected ? "runtime_not_stopped" : "workspace_recovery_save_failed", th2.getMessage(), null);
                }
                return Unit.INSTANCE;
        }
    }
}
