/*
 * Unchecked exception holding a NamedVersion; its message is "Missing " followed by that item's
 * string form.
 */
package unnamed;

public final class MissingItemException extends UnsupportedOperationException {
    public final NamedVersion item;

    public MissingItemException(NamedVersion item) {
        this.item = item;
    }

    @Override
    public final String getMessage() {
        return "Missing " + item;
    }
}
