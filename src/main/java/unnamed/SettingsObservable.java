package unnamed;

import java.util.concurrent.atomic.AtomicReference;

/**
 * A value that may be read at any time and replaced as a whole (the current quirk settings).
 */
public final class SettingsObservable {
    public final AtomicReference state;

    public SettingsObservable(Object initial) {
        this.state = new AtomicReference(initial);
    }
}
