package unnamed;

import kotlin.coroutines.Continuation;

/** A cold flow that can be collected into a slot; collection ends when the flow is cancelled. */
public interface Cancelable {
    Object collectFlow(FlowSource flowSource, Continuation continuation);
}
