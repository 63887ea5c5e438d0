package unnamed;

/** Turns one value into another. */
public interface Decoder {
    Object apply_2(Object param);
}
