/*
 * Runs a stored Kotlin function when the Runnable is executed, with a kind code chosen at
 * construction. Only kind 0 guards the call. It wraps the return value in a Result and turns any
 * Throwable into a failure value, which is then dropped. Every other kind just invokes the
 * function, so its exceptions reach the thread running this Runnable.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import unnamed.Result;

public final class CallableRunnable implements Runnable {
    public final int kind;
    public final Function0 action;

    public CallableRunnable(int i, Function0 callable) {
        this.kind = i;
        this.action = callable;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Function0 callable = this.action;
        switch (i) {
            case 0:
                // Calling getClass() throws NullPointerException here if the action is null.
                callable.getClass();
                try {
                    Result.constructor_impl(callable.invoke());
                } catch (Throwable th) {
                    HashUtils.toFailure(th);
                    break;
                }
                break;
            // Kinds 1 to 6 and default behave the same. Each invokes unguarded and ignores the
            // return value.
            case 1:
                callable.invoke();
                break;
            case 2:
                callable.invoke();
                break;
            case 3:
                callable.invoke();
                break;
            case 4:
                callable.invoke();
                break;
            case 5:
                callable.invoke();
                break;
            case 6:
                callable.invoke();
                break;
            default:
                callable.invoke();
                break;
        }
    }
}
