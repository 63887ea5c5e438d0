package unnamed;

/**
 * A mutable holder merged by the shrinker: each user keeps its own fields in it (the pet's ask
 * draft, a diagnostics snapshot, the input method's editor state, a pending message's bytes).
 * Fields start at null, 0 and false.
 */
public final class ChannelData {
    public long sequence;
    public Object text;
    public Object fields;
    public Object sections;
    public Object collectedAt;
    public Object owner;
    public Object inputToken;
    public Object inputSnapshot;
    public long inputSerial;
    public Object bytes;
    public int version;
    /** The ask draft's attached item, and who listens for draft changes. */
    public Object attachment;
    public Object callback;

    /** Puts back a draft read from storage, without writing it again. */
    public final void restore(String draft) {
        this.text = draft;
    }

    /** Keeps the ask bar's typed text as the draft and stores it for the next start. */
    public final void saveText(String value) {
        this.text = value;
        android.content.SharedPreferences prefs = PetOverlayController.prefs;
        if (prefs != null) {
            prefs.edit().putString("ask_draft", value).apply();
        }
    }
}
