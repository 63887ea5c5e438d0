package unnamed;

import java.util.List;
import java.util.Map;

/** Field checks of the plan parser; a failed check throws ToolException naming the field's path. */
public final class Validators {
    /** Screen ids: the screen's prefix letter (s main, b background) and a number. */
    public static final FileNameSanitizer sanitizer = new FileNameSanitizer("[sb][0-9]+");

    private Validators() {
    }

    /** value as a list; anything else fails at path. */
    public static Iterable<?> requireList(Object value, String path) {
        if (!(value instanceof List)) {
            throw new ToolException(path, "expected list");
        }
        return (List<?>) value;
    }

    /** The boolean field key of step, false when absent; any other value fails at path.key. */
    public static boolean optionalFlag(String key, Map<String, Object> step, String path) {
        if (!step.containsKey(key)) {
            return false;
        }
        Object value = step.get(key);
        if (!(value instanceof Boolean)) {
            throw new ToolException(path + "." + key, "expected boolean");
        }
        return (Boolean) value;
    }
}
