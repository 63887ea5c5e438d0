package unnamed;

/**
 * Stands in for Firebase encoders' ValueEncoder: encodes a value into a ValueContext.
 */
public interface ValueWriter extends Encoder {
}
