/*
 * Zero-argument function that captures a mode, a flag and two objects, and on invoke routes them
 * to one static helper. Modes 0–2 go to BackgroundDisplay and mode 3 goes to ControlHub and
 * AccessibilityChecker. Any other mode goes to SelfUpdateShizuku. Each mode casts the two objects
 * to the types its helper takes, so a mode paired with objects of other types fails with
 * ClassCastException on invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.content.ServiceConnection;
import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateShizuku;

/**
 * Deferred call that dispatches on its mode to one of several static helpers, passing a
 * captured flag and two captured values.
 */
public final class DelegatingThunk implements Function0 {
    public final int mode;
    public final Object target;
    public final boolean flag;
    public final Object argument;

    /**
     * The two four-argument constructors differ only in parameter order and store the same fields.
     */
    public DelegatingThunk(boolean staticContext, Object referenceFuture, Object resultOrigin, int mode) {
        this.mode = mode;
        this.target = referenceFuture;
        this.flag = staticContext;
        this.argument = resultOrigin;
    }

    public DelegatingThunk(Object referenceFuture, boolean staticContext, Object resultOrigin, int mode) {
        this.mode = mode;
        this.target = referenceFuture;
        this.flag = staticContext;
        this.argument = resultOrigin;
    }


    /**
     * Fixes mode 2, storing the function as argument and the display as target, which matches the
     * casts in case 2.
     */
    public DelegatingThunk(Function0 companion, BackgroundDisplay delegate, boolean staticContext) {
        mode = 2;
        this.argument = companion;
        this.target = delegate;
        this.flag = staticContext;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        // The local names are crossed relative to the constructor's parameters: target holds the
        // constructor's referenceFuture but is read here as resultOrigin, and argument is read as
        // referenceFuture.
        Object referenceFuture = argument;
        Object resultOrigin = target;
        boolean staticContext = flag;

        return switch (mode) {
            case 0 ->
                    BackgroundDisplay.postReadBundle((BackgroundDisplay) resultOrigin, staticContext, (ResourceBudget) referenceFuture);
            case 1 ->
                    BackgroundDisplay.readRuntimeResponseIf(staticContext, (BackgroundDisplay) resultOrigin, (Bundle) referenceFuture);
            case 2 ->
                    BackgroundDisplay.performCoordinates2((Function0) referenceFuture, (BackgroundDisplay) resultOrigin, staticContext);
            // The package check short-circuits, so the accessibility-service check runs only when
            // it returns false.
            case 3 ->
                    ControlHub.isAllowedPackage(staticContext, (ControlHub) resultOrigin, (String) referenceFuture) || AccessibilityChecker.isServiceEnabled(((ControlHub) resultOrigin).context);
            default ->
                    SelfUpdateShizuku.Companion.detachAction(staticContext, (rikka.shizuku.Shizuku.UserServiceArgs) resultOrigin, (ServiceConnection) referenceFuture);
        };
    }

}
