/*
 * Deferred factory whose kind chooses what invoke builds from the shared StateHolder: kind 0 makes
 * a fresh StateValue at 1.0 from the holder's first and second, and any other kind wraps the
 * holder's current StateValue in a StateWrapper.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class ComponentFactory implements Function0 {
    public final int kind;
    public final StateHolder state;

    public ComponentFactory(StateHolder stateHolder, int i) {
        this.kind = i;
        this.state = stateHolder;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.kind;
        StateHolder stateHolder = this.state;
        switch (i) {
            case 0:
                return new StateValue(1.0f, stateHolder.first, stateHolder.second);
            default:
                return new StateWrapper((StateValue) stateHolder.stateValue.getValue());
        }
    }
}
