/*
 * Runs a wrapped action and sets a shared BooleanHolder to true; the constructor's parameter order
 * chooses whether the flag is set before the action or after it.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class FlagSettingAction implements Function0 {

    // 0: set the flag before running the action, otherwise after it
    public final int mode;
    public final Function0 action;
    public final BooleanHolder flag;

    /**
     * Action-first order gives mode 1: the flag is set only after the action returns, so it stays
     * false if the action throws.
     */
    public FlagSettingAction(Function0 action, BooleanHolder flag) {
        this.mode = 1;
        this.action = action;
        this.flag = flag;
    }

    public FlagSettingAction(BooleanHolder flag, Function0 action) {
        this.mode = 0;
        this.flag = flag;
        this.action = action;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0: {
                this.flag.value = true;
                Object result = this.action.invoke();
                // A null result throws here, after the flag has already been set.
                result.getClass();
                return result;
            }
            default: {
                this.action.invoke();
                this.flag.value = true;
                return Unit.INSTANCE;
            }
        }
    }
}
