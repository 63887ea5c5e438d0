/*
 * Unchecked-style data exception for corrupt compressed data, with a default or custom message.
 */
package unnamed;

public final class CorruptDataException extends DataException {
    public CorruptDataException() {
        super("Compressed data is corrupt");
    }

    public CorruptDataException(String str) {
        super(str);
    }
}
