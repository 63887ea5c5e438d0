/*
 * Records one throwable as suppressed by another and skips a throwable paired with itself. On old
 * platform levels it goes through reflection.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableUtil {
    public static void addSuppressed(Throwable first, Throwable second) {
        try {
            if (first != second) {
                Integer num = android.os.Build.VERSION.SDK_INT;
                // Below API level 19 the suppression goes through the reflective method, if there is one.
                if (num != null && num.intValue() < 19) {
                    Method method = Throwable.class.getMethod("addSuppressed", Throwable.class);
                    if (method != null) {
                        method.invoke(first, second);
                        return;
                    }
                } else {
                    first.addSuppressed(second);
                }
            }
        } catch (Throwable thrown) {
            // Any failure, checked ones included, leaves through rethrow, whose generic cast lets
            // it propagate unchanged without being declared or wrapped.
            throw rethrow(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
