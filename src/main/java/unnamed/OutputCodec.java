package unnamed;

/** A codec an output goes through, told apart by the class that implements it. */
public final class OutputCodec {
    public final Class type;

    public OutputCodec(Class type) {
        this.type = type;
    }
}
