package unnamed;

import kotlinx.coroutines.flow.MutableStateFlow;

/** A state published as a flow; value starts at EmptyValue until the first state is known. */
public final class FlowStateHolder {
    public MutableStateFlow value;
}
