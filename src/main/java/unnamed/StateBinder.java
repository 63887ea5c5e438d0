package unnamed;

/** Binds state updates into their slots: each update's value replaces the slot's. */
public final class StateBinder {
    public final void bind(StateSlot slot, StateUpdate update) {
        slot.value = update.invoke();
    }
}
