package unnamed;

/** A registration an owner keeps until it is disposed of. */
public final class Handle {
    public final Object target;

    public Handle(Object target) {
        this.target = target;
    }
}
