package unnamed;

/** A reply line that is ready to send as it is. */
public final class MessageResult implements KeyedValue {
    public final String text;

    public MessageResult(String text) {
        this.text = text;
    }
}
