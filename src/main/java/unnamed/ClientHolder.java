package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.Lazy;

/**
 * A client made on first use, and the state it ended in: a failure is recorded before the client
 * is closed.
 */
public final class ClientHolder {
    public final Lazy client;
    public final AtomicReference state = new AtomicReference();

    public ClientHolder(Lazy client) {
        this.client = client;
    }
}
