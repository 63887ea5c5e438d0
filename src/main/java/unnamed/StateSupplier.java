/*
 * Callback for a PhoneOverlayPanel selected by kind. Kind 0 yields the panel's resource text, or
 * null while the press state is active. Any other kind asks the controller's target to update and
 * returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class StateSupplier implements Function0 {

    public final int kind;

    public final PhoneOverlayPanel owner;

    public StateSupplier(PhoneOverlayPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {

        int mode = this.kind;

        PhoneOverlayPanel panel = this.owner;

        switch (mode) {

            case 0:

                ListItem press = panel.pressState;

                // A null press state counts as inactive.
                if (press != null && press.active) {
                    return null;
                }

                return (String) panel.resources.text;

            default:
                panel.controller.target.update();
                return Unit.INSTANCE;
        }
    }
}
