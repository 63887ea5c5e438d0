package unnamed;

/** A mutable box a lambda shares with the code around it (Kotlin's Ref.ObjectRef). */
public final class Holder {
    public Object value;
    public Object items;

    public void setValue(Object value) {
        this.value = value;
    }
}
