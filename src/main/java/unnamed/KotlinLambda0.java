package unnamed;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.jvm.functions.Function0;

/** One class stands in for several no-argument lambdas; kind picks the branch. */
public final class KotlinLambda0 implements Function0 {
    public final int kind;

    public KotlinLambda0(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 28: {
                // The Live Update handler, on a thread of its own.
                HandlerThread thread = new HandlerThread("dsh-live");
                thread.start();
                return new Handler(thread.getLooper());
            }
            default:
                return null;
        }
    }
}
