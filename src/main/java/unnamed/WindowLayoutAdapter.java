/*
 * Wraps a bound method reference as a Kotlin one-argument function: each invoke casts its argument
 * to WindowLayoutInfo, passes it to the receiver's method a, and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import androidx.window.extensions.layout.WindowLayoutInfo;

import kotlin.Unit;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class WindowLayoutAdapter extends FunctionReferenceImpl implements Function1 {
    public WindowLayoutAdapter(int i, Object owner, Class kClass, String name, String signature, int flag) {
        super(i, owner, kClass, name, signature, flag);
    }

    @Override
    public final Object invoke(Object obj) {
        WindowLayoutInfo info = (WindowLayoutInfo) obj;
        ((zs1) this.receiver).a(info);
        // Returns Unit because the Kotlin function type expects a value even for a call that
        // produces none.
        return Unit.INSTANCE;
    }
}
