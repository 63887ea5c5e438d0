package unnamed;

/** key: press a global key. */
public final class KeyWrapper implements Action {
    public final KeyButton key;

    public KeyWrapper(KeyButton key) {
        this.key = key;
    }

    public final KeyButton getKey() {
        return this.key;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof KeyWrapper && key == ((KeyWrapper) other).key;
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }
}
