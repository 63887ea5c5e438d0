/*
 * Adapts a three-way result callback onto a single-argument function: success forwards its value,
 * while error and notImplemented both forward null.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ResultCallback4 implements ResultCallback5 {
    public final int mode;
    public final Function1 handler;

    public ResultCallback4(int mode, Function1 handler) {
        this.mode = mode;
        this.handler = handler;
    }

    @Override
    public final void error(String errorCode, String errorMessage, Object errorDetails) {
        Function1 handler = this.handler;
        // A null errorCode throws NullPointerException here, before the handler runs.
        errorCode.getClass();
        // Mode 0 calls the handler as a plain Function1. Any other mode casts it to ReplyHandler
        // first, which throws ClassCastException if it is not one; the same rule holds in all
        // three methods.
        switch (this.mode) {
            case 0:
                handler.invoke(null);
                break;
            default:
                ((ReplyHandler) handler).invoke(null);
                break;
        }

    }

    @Override
    public final void notImplemented() {
        Function1 handler = this.handler;
        switch (this.mode) {
            case 0:
                handler.invoke(null);
                break;
            default:
                ((ReplyHandler) handler).invoke(null);
                break;
        }

    }

    @Override
    public final void success(Object obj) {
        Function1 handler = this.handler;
        switch (this.mode) {
            case 0:
                handler.invoke(obj);
                break;
            default:
                ((ReplyHandler) handler).invoke(obj);
                break;
        }
    }
}
