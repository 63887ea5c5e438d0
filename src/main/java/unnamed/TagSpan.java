package unnamed;

/** A tag (such as a speaker's name) over a range of cue text (span type 4 in a cue's span bundles). */
public final class TagSpan {
    public static final String KEY_TAG = Integer.toString(0, Character.MAX_RADIX);

    public final String tag;

    public TagSpan(String tag) {
        this.tag = tag;
    }
}
