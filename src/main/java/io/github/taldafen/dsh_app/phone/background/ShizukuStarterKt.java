/*
 * Runs an unbind step and then a service release step, catching anything either throws, and sums
 * up both outcomes.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.Result;

import kotlin.jvm.functions.Function0;
import unnamed.ResultFactory2;

public final class ShizukuStarterKt {
    public static final String shizukuUnbind(Function0 unbindShizuku, Function0 releaseService) {
        // Both steps always run, even if the first one fails
        Object unbindResult;
        try {
            unbindResult = Result.constructor_impl(unbindShizuku.invoke());
        } catch (Throwable e) {
            unbindResult = ResultFactory2.createFailure(e);
        }
        // Only success is kept; the error itself is dropped.
        boolean unbindShizuku1 = Result.isSuccess_impl(unbindResult);
        Object releaseResult;
        try {
            releaseResult = Result.constructor_impl(releaseService.invoke());
        } catch (Throwable e) {
            releaseResult = ResultFactory2.createFailure(e);
        }
        boolean releaseService1 = Result.isSuccess_impl(releaseResult);
        // Null only when both steps succeeded; one shared text covers either failure, so a caller
        // cannot tell which step failed.
        return unbindShizuku1 && releaseService1 ? null : "unbindFailed";
    }
}
