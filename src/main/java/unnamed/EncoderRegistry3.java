package unnamed;

import java.util.Collections;
import java.util.HashMap;

/**
 * Static helpers that finish a string being built, and that build the field descriptors of the
 * encoders: a property map holding one annotation under its class, then the descriptor over it.
 */
public final class EncoderRegistry3 {
    private EncoderRegistry3() {
    }

    /**
     * Appends {@code value} and {@code suffix} to {@code builder} and returns the whole string.
     */
    public static String i(StringBuilder builder, String value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * A new property map holding {@code property} under {@code annotationType}.
     */
    public static HashMap configure(Class annotationType, Object property) {
        HashMap properties = new HashMap();
        properties.put(annotationType, property);
        return properties;
    }

    /**
     * The descriptor of a field with these properties; the map is copied and kept unmodifiable.
     */
    public static EncodedFieldDescriptor register(HashMap properties) {
        return new EncodedFieldDescriptor("", Collections.unmodifiableMap(new HashMap(properties)));
    }
}
