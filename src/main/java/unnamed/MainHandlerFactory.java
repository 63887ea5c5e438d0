/*
 * Builds an asynchronous Handler for a given Looper, choosing the method by platform level. From
 * API 28 it calls the public createAsync factory. Below that it uses the three-argument
 * constructor that takes an async flag, and if that constructor is absent it falls back to a plain
 * Handler. The static initializer tries this once for the main looper at class load.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import unnamed.Result;

public abstract class MainHandlerFactory {
    private static volatile Choreographer choreographer;

    static {
        Object obj;
        try {
            // Any Throwable raised while building the handler is caught and turned into a failure
            // result, so class initialization does not fail because of it.
            obj = Result.constructor_impl(new HandlerHolder(createAsyncHandler(Looper.getMainLooper()), false));
        } catch (Throwable th) {
            obj = Failures.createFailure(th);
        }
        HandlerHolder mainThreadHandler = (HandlerHolder) (Result.isFailure_impl(obj) ? null : obj);
    }

    public static final Handler createAsyncHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {
                // createAsync is static, so it is invoked reflectively with a null receiver.
                Object invoke = Handler.class.getDeclaredMethod("createAsync", Looper.class).invoke(null, looper);
                return (Handler) invoke;
            }
            try {
                // The arguments are the looper, no callback, and async set to true.
                Constructor<?> declaredConstructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
                Object[] objArr = new Object[3];
                objArr[0] = looper;
                objArr[1] = null;
                objArr[2] = Boolean.TRUE;
                Object newInstance = declaredConstructor.newInstance(objArr);
                return (Handler) newInstance;
            } catch (NoSuchMethodException unused) {
                return new Handler(looper);
            }
        } catch (Throwable th) {
            // Reflection errors, including checked ones, propagate unwrapped and undeclared
            // through the generic cast in sneakyThrow.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked reflection exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
