/*
 * Coroutine-backed handler that exposes its awaited result both through fetch and through a select
 * clause.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public class SuspendableRequestHandler extends CoroutineBase implements DataSource2 {
    public SuspendableRequestHandler(ParentContext context, boolean maintainRequestBody) {
        super(context, maintainRequestBody);
    }

    @Override
    public final Dispatcher selectClause() {
        // Both callbacks are checked to take three arguments before they are handed to the
        // Dispatcher.
        AwaitRegistrationFunction function = AwaitRegistrationFunction.INSTANCE;
        TypeChecks.checkArity(3, function);
        AwaitInternalProcessFunction function2 = AwaitInternalProcessFunction.INSTANCE;
        TypeChecks.checkArity(3, function2);
        return new Dispatcher(this, function, function2, null, 22, false);
    }

    @Override
    public final Object fetch(Continuation continuation) {
        // Returns awaitResult's value unchanged, following the convention in which a suspend call
        // returns either a result or the suspension marker.
        Object result = awaitResult(continuation);
        SuspendState.getCOROUTINE_SUSPENDED();
        return result;
    }
}
