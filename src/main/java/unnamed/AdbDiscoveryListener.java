/*
 * Routes an mDNS ADB daemon discovery callback to one of four static handlers, chosen by kind. The
 * fields are stored untyped and cast per kind. Kinds 0 to 2 expect an AtomicReference, an
 * AtomicInteger and a CountDownLatch and call AbsAdbConnectionManager. Any other kind expects an
 * AtomicBoolean, any object and a Holder, and calls SelfUpdateAdb.onPortDiscovered.
 */
package unnamed;

import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;
import io.github.muntashirakon.adb.AbsAdbConnectionManager;
import io.github.muntashirakon.adb.android.AdbMdns;

import java.io.Serializable;
import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public final class AdbDiscoveryListener implements AdbMdns.OnAdbDaemonDiscoveredListener {
    public final int kind;
    public final Serializable payload;
    public final Object first;
    public final Object second;


    /**
     * kind is the last argument. The other three must match the types the chosen kind casts them
     * to, or the callback fails with ClassCastException.
     */
    public AdbDiscoveryListener(Serializable serializable, Object obj, Object obj2, int i) {
        kind = i;
        payload = serializable;
        first = obj;
        second = obj2;
    }


    @Override
    public final void onPortChanged(InetAddress address, int port) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        Serializable payload = this.payload;
        // Every branch forwards the discovered address and port unchanged.
        switch (kind) {
            case 0:
                AbsAdbConnectionManager.f((AtomicReference) payload, (AtomicInteger) first, (CountDownLatch) second, address, port);
                return;
            case 1:
                AbsAdbConnectionManager.a((AtomicReference) payload, (AtomicInteger) first, (CountDownLatch) second, address, port);
                return;
            case 2:
                AbsAdbConnectionManager.b((AtomicReference) payload, (AtomicInteger) first, (CountDownLatch) second, address, port);
                return;
            default:
                SelfUpdateAdb.onPortDiscovered((AtomicBoolean) payload, first, (Holder) second, address, port);
                return;
        }
    }
}
