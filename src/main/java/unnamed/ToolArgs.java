package unnamed;

import java.util.Map;

/**
 * A tool call's arguments as the model sent them (a JSON object), read by type: a value of
 * another type reads as absent. Whole numbers may come as Integer, Long or a Double without a
 * fraction.
 */
public final class ToolArgs {
    public final Map<String, Object> values;

    public ToolArgs(Map values) {
        this.values = values;
    }

    public final String getString(String key) {
        Object value = values.get(key);
        return value instanceof String ? (String) value : null;
    }

    /** A string only when the key holds one; the same as getString, for the calls that must not accept anything else. */
    public final String strictString(String key) {
        return getString(key);
    }

    public final Boolean getBoolean(String key) {
        Object value = values.get(key);
        return value instanceof Boolean ? (Boolean) value : null;
    }

    /** A whole number within int range, else null (3.0 reads as 3, 3.5 as null). */
    public final Integer getInt(String key) {
        Object value = values.get(key);
        if (value instanceof Integer) {
            return (Integer) value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && number >= Integer.MIN_VALUE && number <= Integer.MAX_VALUE) {
                return (int) number;
            }
        }
        return null;
    }

    public final Double getDouble(String key) {
        Object value = values.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : null;
    }

    /** Whether every key is present. */
    public final boolean hasAll(String... keys) {
        for (String key : keys) {
            if (!values.containsKey(key)) {
                return false;
            }
        }
        return true;
    }

    /** Whether no key other than the given ones is present. */
    public final boolean hasOnlyKeys(String... keys) {
        for (String key : values.keySet()) {
            boolean known = false;
            for (String allowed : keys) {
                known |= allowed.equals(key);
            }
            if (!known) {
                return false;
            }
        }
        return true;
    }
}
