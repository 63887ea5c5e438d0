package unnamed;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;
import kotlin.jvm.functions.Function0;

/**
 * Kind 0: checked again right before a self-check lease is taken: the accessibility service seen
 * at the first check is still the connected one and the controller has no active task.
 */
public final class RuntimeCheck implements Function0 {
    public final PhoneA11yService runtime;
    public final PhoneControl control;
    public final int kind;

    public RuntimeCheck(PhoneA11yService runtime, PhoneControl control, int kind) {
        this.runtime = runtime;
        this.control = control;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        return PhoneA11yService.instance == runtime && !control.hasActiveTask();
    }
}
