/*
 * Hands out increasing generation tokens: select starts a new generation, first returning 1, and
 * current tells whether no later select has happened.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.concurrent.atomic.AtomicLong;

public final class PrivilegedActionGate {

    private final AtomicLong generation = new AtomicLong();

    public final long select() {
        return this.generation.incrementAndGet();
    }

    public final boolean current(long selected) {
        return this.generation.get() == selected;
    }

    public final long snapshot() {
        return this.generation.get();
    }
}
