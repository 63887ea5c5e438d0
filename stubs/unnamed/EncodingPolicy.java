package unnamed;

/**
 * Stands in for Firebase encoders' Protobuf.IntEncoding: how an integer field is written.
 */
public enum EncodingPolicy {
    DEFAULT,
    SIGNED,
    FIXED
}
