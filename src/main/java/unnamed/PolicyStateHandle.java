package unnamed;

public interface PolicyStateHandle {
    PolicyStateCompanion DEFAULT = new PolicyStateCompanion();

    default void onEvent(StateEvent value) {
    }

    void release();

    void setListener(StateListener listener);

    PolicyState getState();

    PendingResult animateTo(float value);

    void setState(PolicyState value);

    void reset();

    PendingResult animateBy(float value);

    PendingResult setFilter(StateFilter filter);

    void setMode(int mode);

    PendingResult setEnabled(boolean enabled);
}
