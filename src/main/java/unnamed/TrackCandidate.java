package unnamed;

/** One track that a track selector may pick for a renderer: where it sits and its format. */
public abstract class TrackCandidate {
    public final int rendererIndex;
    public final FormatInfo group;
    public final int trackIndex;
    public final VideoFormat format;

    protected TrackCandidate(int rendererIndex, FormatInfo group, int trackIndex) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.format = group.getFormat(trackIndex);
    }

    /** How well the track can be played: higher is better, 0 when it can't be selected. */
    public abstract int getSupportLevel();

    /** Whether this track can be selected together with the other in an adaptive selection. */
    public abstract boolean isCompatible(TrackCandidate other);
}
