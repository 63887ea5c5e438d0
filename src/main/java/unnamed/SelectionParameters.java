package unnamed;

/** Constraints on track selection; a track beyond the renderer's capabilities is taken only when allowed. */
public final class SelectionParameters {
    public final boolean allowAudioMixedSampleRateAdaptiveness;

    public SelectionParameters(boolean allowAudioMixedSampleRateAdaptiveness) {
        this.allowAudioMixedSampleRateAdaptiveness = allowAudioMixedSampleRateAdaptiveness;
    }
}
