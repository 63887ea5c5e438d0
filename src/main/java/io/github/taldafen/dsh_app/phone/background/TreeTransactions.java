/*
 * Serializes reads under one lock; each read opens a token, reads through it and closes it. If
 * close returns false, the token stays pending with its generation, and every later read fails
 * with CleanupPending. Only closeOwned, called with that same generation object, can close it and
 * clear the way. ready reports whether nothing is pending.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.jvm.functions.Function1;

public final class TreeTransactions<C> {
    private final Function1 close;
    private final ReentrantLock lock;
    /**
     * Generation and token of a read whose close has not yet succeeded; null when nothing is left
     * open.
     */
    private Pair<Object, C> pending;

    public static final class CleanupPending extends Exception {
    }

    public TreeTransactions(Function1 close) {
        this.close = close;
        lock = new ReentrantLock();
    }

    public final boolean closeOwned(Object generation) {
        lock.lock();
        try {
            if (pending == null) return true;
            // Identity comparison: only the exact generation object that opened the token can
            // retry its close, and any other gets true while the token stays pending.
            if (pending.getFirst() == generation) {
                if ((Boolean) close.invoke(pending.getSecond())) {
                    pending = null;
                    return true;
                }
                return false;
            }
            return true;
        } finally {
            lock.unlock();
        }
    }

    public final boolean ready() {
        lock.lock();
        try {
            return pending == null;
        } finally {
            lock.unlock();
        }
    }

    public final <T> T read(
        Object generation,
        Function0 open,
        Function1 read
    ) throws TreeTransactions.CleanupPending {
        lock.lock();
        try {
            if (pending != null) throw new CleanupPending();
            C token = (C) open.invoke();
            // Recorded before the read, so a close that fails leaves the token tied to its
            // generation.
            pending = new Pair<>(generation, token);
            T result;
            try {
                result = (T) read.invoke(token);
            } catch (Throwable error) {
                // If close succeeds, the read's own error propagates; if it fails, CleanupPending
                // replaces the error and the token stays pending.
                if ((Boolean) close.invoke(token)) pending = null;
                else throw new CleanupPending();
                throw error;
            }
            if ((Boolean) close.invoke(token)) {
                pending = null;
                return result;
            } else {
                // The read succeeded, but its result is dropped because the token could not be
                // closed.
                throw new CleanupPending();
            }
        } finally {
            lock.unlock();
        }
    }
}
