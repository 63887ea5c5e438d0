package unnamed;

/**
 * A function of two arguments, used as the step of a fold.
 */
public interface Combiner extends TextEncoder {
    public Object invoke(Object a, Object b);
}
