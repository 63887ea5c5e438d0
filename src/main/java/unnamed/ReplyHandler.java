package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The completion callbacks of calls sent to Dart that nothing waits on (kind 2 the
 * JavaScriptChannel messages, 4 the WebViewClient callbacks, and the others of the merged
 * lambdas): each is handed the call's Result and lets it go.
 */
public final class ReplyHandler implements Function1 {
    public final int kind;

    public ReplyHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object result) {
        return Unit.INSTANCE;
    }
}
