/*
 * Runs one of several jobs chosen by kind, reading its three untyped slots with the types that job
 * needs. Kinds 3 and 4 hand the slots to SelfUpdateShizuku.exchangeRpc and ShellLink.invokeCall
 * and return their results. Any other kind runs a Function0 on the calling thread, stores its
 * value into a FlowSource and releases a CountDownLatch so a waiting thread can read it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import io.github.taldafen.dsh_app.phone.background.BackgroundControl;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplayIo;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.background.PrivilegedKeepState;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;

import java.util.LinkedHashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import unnamed.Result;
import kotlin.Unit;

public final class DispatchCallable implements Callable {
    public final int kind;
    public final Object receiver;
    public final Object first;
    public final Object second;

    /**
     * receiver, first and second have no fixed type; kind sets their meaning, and a mismatched
     * combination fails with ClassCastException in call.
     */
    public DispatchCallable(Object receiver, Object first, Object second, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object call() throws RemoteException {
        switch (this.kind) {
            case 3:
                return SelfUpdateShizuku.exchangeRpc((SelfUpdateShizuku) this.receiver, (Bundle) this.first, (ParcelFileDescriptor) this.second);
            case 4:
                return ShellLink.invokeCall((Function0) this.receiver, (ShellLink) this.first, (LinkedHashMap) this.second);
            default:
                FlowSource source = (FlowSource) this.receiver;
                Function0 task = (Function0) this.first;
                CountDownLatch latch = (CountDownLatch) this.second;
                Object outcome;
                try {
                    outcome = Result.constructor_impl(task.invoke());
                } catch (Throwable th) {
                    outcome = Failures.failure(th);
                }
                // A thrown task leaves null rather than an exception, so a waiter sees the same
                // value for a failure as for a task that returned null.
                Object bestResult = Result.isFailure_impl(outcome) ? null : outcome;
                source.value = bestResult;
                // The value is stored before countDown so a thread returning from await on this
                // latch sees it; swapping these lines would let the waiter read a stale value.
                latch.countDown();
                return Unit.INSTANCE;
        }
    }
}
