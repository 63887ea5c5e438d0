package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Hands a finished recognition of a width x height bitmap to the callback, but only while the
 * check still allows it (the request is still current).
 */
public final class RecognitionCallback implements Function1 {
    public final Function0 check;
    public final int width;
    public final int height;
    public final Function1 callback;

    public RecognitionCallback(Function0 check, int width, int height, Function1 callback) {
        this.check = check;
        this.width = width;
        this.height = height;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object result) {
        if ((Boolean) check.invoke()) {
            callback.invoke(result);
        }
        return Unit.INSTANCE;
    }
}
