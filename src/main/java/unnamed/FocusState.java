package unnamed;

/**
 * The focused editor's state as the input method last saw it: a new editor gets the next sequence
 * with version 0, and each selection update of it raises the version by one.
 */
public final class FocusState {
    public final long sequence;
    public final long version;
    public final FocusMatch match;
    public final int selectionStart;
    public final int selectionEnd;
    public final PresenceState presence;

    public FocusState(long sequence, long version, FocusMatch match, int selectionStart, int selectionEnd, PresenceState presence) {
        this.sequence = sequence;
        this.version = version;
        this.match = match;
        this.selectionStart = selectionStart;
        this.selectionEnd = selectionEnd;
        this.presence = presence;
    }
}
