/*
 * Table indexed by OpenState ordinal that gives case numbers 1 to 5 for CLOSED, OPENING, OPEN,
 * CLOSING and PENDING_OPEN.
 */
package unnamed;

// Maps OpenState ordinals to switch case indices.
public abstract class WindowStateMap {
    public static final int[] $SwitchMap$unnamed$OpenState;

    static {
        // Sized from values() so every ordinal fits; an unlisted constant keeps 0, and each catch
        // lets initialization finish if a listed constant is absent at run time.
        int[] ordinals = new int[OpenState.values().length];
        try {
            ordinals[OpenState.CLOSED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[OpenState.OPENING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[OpenState.OPEN.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[OpenState.CLOSING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            ordinals[OpenState.PENDING_OPEN.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$OpenState = ordinals;
    }
}
