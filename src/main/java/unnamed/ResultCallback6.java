/*
 * Adapts a WebView ValueCallback to a Kotlin function taking a Result: id 0 treats the received
 * value as a Boolean, any other id as a String, and either is wrapped as a successful Result
 * before the callback runs.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.webkit.ValueCallback;

import unnamed.Result;

public final class ResultCallback6 implements ValueCallback {
    public final int id;
    public final Function1 callback;

    public ResultCallback6(final int id, final Function1 callback) {
        super();
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final void onReceiveValue(final Object o) {
        final Function1 function1 = this.callback;
        switch (this.id) {
            default: {
                // A value of the wrong type throws ClassCastException here, before the callback is
                // reached.
                final String s = (String)o;
                TypeChecks.checkFunctionArity(1, function1);
                function1.invoke(Result.box_impl(Result.constructor_impl(s)));
                return;
            }
            case 0: {
                final Boolean b2 = (Boolean)o;
                TypeChecks.checkFunctionArity(1, function1);
                function1.invoke(Result.box_impl(Result.constructor_impl(b2)));
                return;
            }
        }
    }
}
