package unnamed;

/**
 * Stands in for the field descriptors of Firebase encoders' map entry: an entry is written as its
 * key and its value.
 */
public final class MapEntryFields {
    public static final EncodedFieldDescriptor KEY = EncodedFieldDescriptor.of("key");
    public static final EncodedFieldDescriptor VALUE = EncodedFieldDescriptor.of("value");

    private MapEntryFields() {
    }
}
