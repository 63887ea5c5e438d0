package unnamed;

import java.lang.annotation.Annotation;

/**
 * Stands in for Firebase encoders' AtProtobuf.ProtobufImpl: a ConfigMessage10 (Protobuf) annotation
 * with a field tag and its integer encoding.
 */
public final class EncodingConfig implements ConfigMessage10 {
    private final int tag;
    private final EncodingPolicy intEncoding;

    public EncodingConfig(int tag, EncodingPolicy intEncoding) {
        this.tag = tag;
        this.intEncoding = intEncoding;
    }

    @Override
    public Class<? extends Annotation> annotationType() {
        return ConfigMessage10.class;
    }

    @Override
    public int tag() {
        return this.tag;
    }

    @Override
    public EncodingPolicy intEncoding() {
        return this.intEncoding;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ConfigMessage10)) {
            return false;
        }
        ConfigMessage10 other = (ConfigMessage10) obj;
        return this.tag == other.tag() && this.intEncoding.equals(other.intEncoding());
    }

    @Override
    public int hashCode() {
        // As an annotation: the sum of (127 * member name hash) ^ member value hash.
        return (14552422 ^ this.tag) + (2041407134 ^ this.intEncoding.hashCode());
    }

    @Override
    public String toString() {
        return "@com.google.firebase.encoders.proto.Protobuf(tag=" + this.tag + "intEncoding=" + this.intEncoding + ')';
    }
}
