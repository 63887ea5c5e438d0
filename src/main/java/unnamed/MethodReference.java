package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A bound method reference ({@code receiver::name}) as Kotlin compiles it, merged by kind:
 * 28 is a channel result's {@code success}, 29 is PhoneControl's {@code getPolicies}.
 */
public final class MethodReference extends FunctionReferenceBase implements Function0, Function1 {
    public final int kind;

    public MethodReference(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return invoke(null);
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 29:
                // PhoneControl::getPolicies
                return ((PhoneControl) getBoundReceiver()).policies;
            default:
                ((ResultCallback5) getBoundReceiver()).success(value);
                return Unit.INSTANCE;
        }
    }
}
