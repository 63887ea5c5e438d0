package unnamed;

import java.util.List;

/** Turns a message key and its arguments into the phone's localized text; null for a key it does not know. */
public interface StringResolver {
    String resolveString(String key, List<?> arguments);
}
