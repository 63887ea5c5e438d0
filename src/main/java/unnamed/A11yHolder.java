package unnamed;

/**
 * Where another asker can stand in for the notification gate ({@link PhoneGate}): while
 * {@link #delegate} is set, the gate's confirms and handoffs go to it.
 */
public final class A11yHolder {
    public static volatile ResourceLoader delegate;

    private A11yHolder() {
    }
}
