package unnamed;

/** Builds the track candidates of one track group for a renderer (ExoPlayer's TrackInfo.Factory). */
public interface TrackInfoFactory {
    ImmutableList create(int rendererIndex, FormatInfo group, int[] formatSupport);
}
