/*
 * Holds at most one registered client and works to unregister it. register stores the client and
 * attaches it. close first runs an outside bridge teardown, then unregisters the client itself
 * only if the bridge did not try. The attempt counter lets close tell whether unregister ran
 * during the bridge call.
 */
package io.github.taldafen.dsh_app.phone.background;

import unnamed.Result;
import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import unnamed.ErrorLogger;
import unnamed.ErrorReporter;
import kotlin.jvm.functions.Function1;

public final class TreeRegistration<C> {
    private final Function1 unregisterClient;
    private C client;
    /**
     * Counts unregister calls that found a client; close compares it before and after the bridge.
     */
    private long unregisterAttempts;

    public TreeRegistration(Function1 unregisterClient) {
        this.unregisterClient = unregisterClient;
    }

    public final void register(C client, Function1 invokeAttach) {
        // While a client is held, a second register goes to ErrorLogger.fail and does not replace
        // the held client.
        if (this.client == null) {
            this.client = client;
            invokeAttach.invoke(client);
        } else {
            ErrorLogger.fail("Check failed.");
        }
    }

    public final boolean close(Function0 unregisterBridge) {
        long seen = this.unregisterAttempts;
        try {
            unregisterBridge.invoke();
            Result.constructor_impl(Unit.INSTANCE);
        } catch (Throwable error) {
            // Bridge failures are reported, not thrown, so the fallback unregister still gets its
            // chance.
            ErrorReporter.report(error);
        }
        if (this.client != null) {
            // Unregister only if the bridge did not already try to
            if (this.unregisterAttempts == seen) {
                try {
                    this.unregister();
                    Result.constructor_impl(Unit.INSTANCE);
                } catch (Throwable error) {
                    ErrorReporter.report(error);
                }
            }
        }
        // False when unregisterClient threw, because the client is then still held.
        return this.client == null;
    }

    public final void unregister() {
        C value = this.client;
        if (value == null) return;
        // Counted before the call out, so even a throwing unregisterClient counts as tried, and
        // the client stays held for a later attempt.
        this.unregisterAttempts++;
        this.unregisterClient.invoke(value);
        this.client = null;
    }
}
