/*
 * Delivers a failure to a Kotlin callback by wrapping the cause in Result.Failure, boxing it as a
 * Result and invoking the callback once.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import unnamed.Result;

public abstract class ResultCallbacks {
    public static final void failWith(Function1 callback, FailureCause cause) {
        Object failure = new Result.Failure(cause);
        Object resultBoxed = Result.box_impl(Result.constructor_impl(failure));
        callback.invoke(resultBoxed);
    }
}
