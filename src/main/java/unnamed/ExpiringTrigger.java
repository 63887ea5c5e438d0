/*
 * isActive compares the provider's current value with an optional expiration and latches expired
 * once reached; trigger demands activity, then records that it fired. A null expiration never
 * expires.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

/**
 * A trigger that stops being active once the value returned by its provider
 * reaches the expiration.
 */
public final class ExpiringTrigger {

    public volatile boolean expired;
    public final Long expiration;
    public final Function0 manager;

    public boolean triggered;

    public ExpiringTrigger(final Long timeout, final Function0 provider) {
        provider.getClass();
        expiration = timeout;
        manager = provider;
    }

    public final void trigger() {
        this.ensureValid();
        this.triggered = true;
    }

    public final void ensureValid() {
        if (!this.isActive()) {
            // The exception receives whether trigger had already succeeded once.
            throw new CommandException(this.triggered);
        }
    }

    public final boolean isActive() {
        if (this.expired) {
            return false;
        }

        final Long expiration = this.expiration;

        if (expiration != null) {

            // The provider must return a Number; expiration 100 with value 100 already counts as
            // expired.
            if (((Number) manager.invoke()).longValue() >= expiration.longValue()) {
                // Once latched, later checks return false without calling the provider; volatile
                // makes this visible across threads.
                this.expired = true;
                return false;
            }
        }
        return true;
    }

}
