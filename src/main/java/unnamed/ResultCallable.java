/*
 * Callable that dispatches on kind. Kind 0 runs the payload as a Runnable and returns null. Kind 2
 * and every unlisted kind compute a field of the payload through the default scheduler. Kind 4
 * invokes a function and returns its outcome boxed as a Result, with any throwable caught as a
 * failure.
 */
package unnamed;

import java.util.concurrent.Callable;

public final class ResultCallable implements Callable {

    public final int kind;
    public final Object payload;

    public ResultCallable(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final Object call() {
        switch (this.kind) {
            case 0:
                ((Runnable) this.payload).run();
                return null;
            case 2:
                return Schedulers.DEFAULT.compute(((RemoteModelManager) this.payload).commonModule);
            case 4: {
                // dsh/phone setEnabled(false): the disable work's outcome, boxed as a Result so the
                // follow-up on the work executor sees a failure as one.
                Object outcome;
                try {
                    outcome = Result.constructor_impl(((kotlin.jvm.functions.Function0) this.payload).invoke());
                } catch (Throwable th) {
                    outcome = Failures.createFailure(th);
                }
                return Result.box_impl(outcome);
            }
            default:
                // Reached by every kind other than 0, 2 and 4, which must carry a SourceThree
                // payload or the cast throws ClassCastException.
                return Schedulers.DEFAULT.compute(((SourceThree) this.payload).source);
        }
    }
}
