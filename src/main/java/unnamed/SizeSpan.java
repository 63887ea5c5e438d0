package unnamed;

/** A mark over a range of cue text: its shape, fill and position (span type 2 in a cue's span bundles). */
public final class SizeSpan {
    public static final String KEY_SHAPE = Integer.toString(0, Character.MAX_RADIX);
    public static final String KEY_FILL = Integer.toString(1, Character.MAX_RADIX);
    public static final String KEY_POSITION = Integer.toString(2, Character.MAX_RADIX);

    public final int shape;
    public final int fill;
    public final int position;

    public SizeSpan(int shape, int fill, int position) {
        this.shape = shape;
        this.fill = fill;
        this.position = position;
    }
}
