package unnamed;

import kotlin.jvm.functions.Function0;

/** Kind 0: the accessibility probe's collect check: go on while the phone controller is available. */
public final class ControllerTask implements Function0 {
    public final PhoneOperations controller;
    public final int kind;

    public ControllerTask(PhoneOperations controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(controller.availability().available);
    }
}
