package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public abstract class CharsetDefaults {
    /** The charset protobuf strings are written in. */
    public static final Charset charset = StandardCharsets.UTF_8;

    public static Object requireNonNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name);
        }
        return value;
    }
}
