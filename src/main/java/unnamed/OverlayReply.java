package unnamed;

import kotlin.jvm.functions.Function1;

/** Hands Dart's answer to an overlay event to its callback: the result, or null on error. */
public final class OverlayReply implements ResultCallback5 {
    public final Function1 callback;

    public OverlayReply(Function1 callback) {
        this.callback = callback;
    }

    @Override
    public final void success(Object result) {
        callback.invoke(result);
    }

    @Override
    public final void error(String code, String message, Object details) {
        callback.invoke(null);
    }

    @Override
    public final void notImplemented() {
        callback.invoke(null);
    }
}
