package unnamed;

import android.util.AtomicFile;

import kotlin.jvm.functions.Function1;

/**
 * Functions on the always-on settings file, chosen by kind. Kind 3 reads the stored state and
 * hands it to the wrapped function, returning its result.
 */
public final class IndexedAction implements Function1 {
    public final int kind;
    public final Function1 action;

    public IndexedAction(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final Object invoke(Object value) {
        AtomicFile file = (AtomicFile) value;
        switch (this.kind) {
            case 3:
                return this.action.invoke(AtomicFileReader.read(file));
            default:
                throw new IllegalStateException("IndexedAction kind " + this.kind);
        }
    }
}
