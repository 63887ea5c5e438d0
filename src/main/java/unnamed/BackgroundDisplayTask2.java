/*
 * Deferred call into BackgroundDisplay: invoke reads the kind fixed at construction and runs one
 * of two static BackgroundDisplay helpers on the stored display and bundle, returning whatever
 * that helper returns.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;

public final class BackgroundDisplayTask2 implements Function0 {
    public final int kind;
    public final BackgroundDisplay display;
    public final Bundle args;

    @Override
    public final Object invoke() {
        int i = this.kind;
        Bundle bundle = this.args;
        BackgroundDisplay backgroundDisplay = this.display;
        // Kind 0 goes to observeBundle; every other value, not only 1, falls through to
        // publishEmptyFor.
        switch (i) {
            case 0:
                return BackgroundDisplay.observeBundle(backgroundDisplay, bundle);
            default:
                return BackgroundDisplay.publishEmptyFor(backgroundDisplay, bundle);
        }
    }

    public BackgroundDisplayTask2(BackgroundDisplay backgroundDisplay, Bundle bundle, int i) {
        this.kind = i;
        this.display = backgroundDisplay;
        this.args = bundle;
    }
}
