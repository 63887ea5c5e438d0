package unnamed;

/**
 * Simple key/value pair data class.
 */
public final class KeyValuePair implements KeyValue {
    public final String key;
    public final String value;
    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getValue() {
        return value;
    }

    public final String getKey() {
        return key;
    }
}
