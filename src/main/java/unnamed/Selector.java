package unnamed;

/** Makes the track candidates of one track group for a renderer, given each track's support level. */
public interface Selector {
    ImmutableList createOutputs(int rendererIndex, FormatInfo trackGroup, int[] trackSupport);
}
