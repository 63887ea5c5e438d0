package unnamed;

/** Constraints on track selection; a track beyond the renderer's capabilities is taken only when allowed. */
public final class SelectionParameters {
    public final boolean allowAudioMixedSampleRateAdaptiveness;
    /** The languages wanted for text tracks, most wanted first (empty: none). */
    public ImmutableList preferredLanguages = ImmutableList.copyOf(java.util.Collections.emptyList());
    /** Whether a track beyond the renderer's capabilities may be taken when nothing else fits. */
    public boolean exceedCapabilities = true;

    public SelectionParameters(boolean allowAudioMixedSampleRateAdaptiveness) {
        this.allowAudioMixedSampleRateAdaptiveness = allowAudioMixedSampleRateAdaptiveness;
    }
}
