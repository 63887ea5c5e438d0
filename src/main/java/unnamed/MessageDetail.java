package unnamed;

/** The longer text shown under a bubble's title. */
public final class MessageDetail {
    public final String text;

    public MessageDetail(String text) {
        this.text = text;
    }
}
