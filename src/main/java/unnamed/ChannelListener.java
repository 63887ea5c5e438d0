package unnamed;

/** Hears the elements of a channel as they come (code and extras) and its closing. */
public interface ChannelListener {
    void onClosed();

    void onElement(int code, Object extras);
}
