/*
 * Function1 that does one of two jobs, chosen by kind.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.util.Log;

import unnamed.Result;
import kotlin.Unit;

public final class ProxyReleaseCallback implements Function1 {

    public final int kind;

    public final long value;

    public ProxyReleaseCallback(long j, int i2) {
        this.kind = i2;
        this.value = j;
    }

    @Override
    public final Object invoke(Object obj) {
        long j;
        switch (this.kind) {
            case 0:
                // Kind 0 expects a Result; when it is a failure, the identifier is logged. It
                // returns Unit either way.
                if (Result.isFailure_impl(((Result) obj).unbox_impl())) {
                    long j2 = this.value;
                    Log.e("PigeonProxyApiRegistrar", "Failed to remove Dart strong reference with identifier: " + j2);
                }
                return Unit.INSTANCE;
            default:
                j = ((Long) obj).longValue();
                // Other kinds take the argument as a Long and return true when it is at least
                // 600000 below value; 1000000 against 300000 gives true.
                return Boolean.valueOf(this.value - j >= 600000);
        }
    }
}
