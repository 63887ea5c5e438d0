/*
 * Wraps a function and a BackgroundDisplay as a no-argument Function0 so the pair can be stored
 * and run later. invoke picks one of three static BackgroundDisplay operations by kind and returns
 * its result.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;

public final class BackgroundDisplayTask implements Function0 {

    public final BackgroundDisplay display;
    public final Function0 source;
    /**
     * Selects the operation in invoke: 0 for openAndCheck, 1 for dispatchUnit, anything else for
     * openAndReset. The two-argument constructor fixes it at 0.
     */
    public final int kind;

    public BackgroundDisplayTask(Function0 task, BackgroundDisplay backgroundDisplay) {
        this.kind = 0;
        this.display = backgroundDisplay;
        this.source = task;
    }

    public BackgroundDisplayTask(Function0 task, BackgroundDisplay backgroundDisplay, int kind) {
        this.kind = kind;
        this.source = task;
        this.display = backgroundDisplay;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        BackgroundDisplay display = this.display;
        Function0 source = this.source;
        switch (kind) {
            case 0:
                return BackgroundDisplay.openAndCheck(source, display);
            case 1:
                return BackgroundDisplay.dispatchUnit(source, display);
            // Covers every kind other than 0 and 1, e.g. 2 or -1.
            default:
                return BackgroundDisplay.openAndReset(source, display);
        }
    }
}
