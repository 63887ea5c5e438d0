/*
 * Ranks a video track format by its pixel area. It also records a 0 or 1 support level derived
 * from the renderer support value and a flag in the selection parameters.
 */
package unnamed;

public final class VideoTrackCandidate extends TrackCandidate implements Comparable {

	public final int pixelCount;
	public final int supportLevel;

	public VideoTrackCandidate(final int rendererIndex, final FormatInfo group, final int formatIndex, final SelectionParameters parameters, final int supportLevel) {
		super(rendererIndex, group, formatIndex);

		// Collapsed to 1 when MediaRenderer.isFormatSupported accepts the support value with the
		// flag, and to 0 otherwise.
		this.supportLevel = MediaRenderer.isFormatSupported(supportLevel, parameters.allowAudioMixedSampleRateAdaptiveness) ? 1 : 0;
		int pixelCount;
		final VideoFormat videoFormat = super.format;
		final int width = videoFormat.width;
		// A width or height of -1 gives an area of -1. This places the format below every known
		// size. For example, 1920 by 1080 gives 2073600.
		if ((width == -1)||(videoFormat.height == -1)) {
			pixelCount = -1;
		} else {
			pixelCount = width * videoFormat.height;
		}
		this.pixelCount = pixelCount;

	}

	@Override
	public final int getSupportLevel (){
		return this.supportLevel;
	}

	@Override
	public final boolean isCompatible(final TrackCandidate candidate) {
		final VideoTrackCandidate other = (VideoTrackCandidate) candidate;
		// Always returns false, whatever candidate is passed in.
		return false;
	}

	@Override
	public final int compareTo(final Object o) {
		// Orders candidates by ascending area, with unknown sizes (-1) first. Passing anything
		// other than a VideoTrackCandidate throws ClassCastException.
		return Integer.compare(this.pixelCount, ((VideoTrackCandidate)o).pixelCount);
	}
}
