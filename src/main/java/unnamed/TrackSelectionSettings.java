package unnamed;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The track selection settings a TrackSelectionConfig builder was left with: size, frame rate and
 * bitrate limits, language and MIME preferences, the overrides and the selected set. Equal when
 * every setting is equal.
 */
public class TrackSelectionSettings {
    public final int maxVideoWidth;
    public final int maxVideoHeight;
    public final int maxVideoFrameRate;
    public final int maxVideoBitrate;
    public final int maxAudioChannels;
    public final int maxAudioBitrate;
    public final boolean forceHighestSupported;
    public final boolean allowMixedMimeTypes;
    public final ImmutableList preferredAudioLanguage;
    public final ImmutableList preferredTextLanguage;
    public final ImmutableList preferredVideoLanguage;
    public final int maxViewportWidth;
    public final int maxViewportHeight;
    public final ImmutableList preferredVideoMimeType;
    public final Sentinel overrides;
    public final ImmutableList preferredOtherMimeType;
    public final boolean allowVideoMixedMimeTypes;
    public final HashMap overrideMap;
    public final HashSet selectedSet;

    /** The override map and selected set are copied, so later builder changes don't show here. */
    public TrackSelectionSettings(TrackSelectionConfig builder) {
        this.maxVideoWidth = builder.maxVideoWidth;
        this.maxVideoHeight = builder.maxVideoHeight;
        this.maxVideoFrameRate = builder.maxVideoFrameRate;
        this.maxVideoBitrate = builder.maxVideoBitrate;
        this.maxAudioChannels = builder.maxAudioChannels;
        this.maxAudioBitrate = builder.maxAudioBitrate;
        this.forceHighestSupported = builder.forceHighestSupported;
        this.allowMixedMimeTypes = builder.allowMixedMimeTypes;
        this.preferredAudioLanguage = builder.preferredAudioLanguage;
        this.preferredTextLanguage = builder.preferredTextLanguage;
        this.preferredVideoLanguage = builder.preferredVideoLanguage;
        this.maxViewportWidth = builder.maxViewportWidth;
        this.maxViewportHeight = builder.maxViewportHeight;
        this.preferredVideoMimeType = builder.preferredVideoMimeType;
        this.overrides = builder.overrides;
        this.preferredOtherMimeType = builder.preferredOtherMimeType;
        this.allowVideoMixedMimeTypes = builder.allowVideoMixedMimeTypes;
        this.overrideMap = new HashMap(builder.overrideMap);
        this.selectedSet = new HashSet(builder.selectedSet);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TrackSelectionSettings other = (TrackSelectionSettings) obj;
        return maxVideoWidth == other.maxVideoWidth && maxVideoHeight == other.maxVideoHeight
                && maxVideoFrameRate == other.maxVideoFrameRate && maxVideoBitrate == other.maxVideoBitrate
                && maxAudioChannels == other.maxAudioChannels && maxAudioBitrate == other.maxAudioBitrate
                && forceHighestSupported == other.forceHighestSupported
                && allowMixedMimeTypes == other.allowMixedMimeTypes
                && maxViewportWidth == other.maxViewportWidth && maxViewportHeight == other.maxViewportHeight
                && allowVideoMixedMimeTypes == other.allowVideoMixedMimeTypes
                && preferredAudioLanguage.equals(other.preferredAudioLanguage)
                && preferredTextLanguage.equals(other.preferredTextLanguage)
                && preferredVideoLanguage.equals(other.preferredVideoLanguage)
                && preferredVideoMimeType.equals(other.preferredVideoMimeType)
                && overrides.equals(other.overrides)
                && preferredOtherMimeType.equals(other.preferredOtherMimeType)
                && overrideMap.equals(other.overrideMap) && selectedSet.equals(other.selectedSet);
    }

    @Override
    public int hashCode() {
        int result = 31 + maxVideoWidth;
        result = result * 31 + maxVideoHeight;
        result = result * 31 + maxVideoFrameRate;
        result = result * 31 + maxVideoBitrate;
        result = result * 31 + maxAudioChannels;
        result = result * 31 + maxAudioBitrate;
        result = result * 31 + (forceHighestSupported ? 1 : 0);
        result = result * 31 + (allowMixedMimeTypes ? 1 : 0);
        result = result * 31 + maxViewportWidth;
        result = result * 31 + maxViewportHeight;
        result = result * 31 + (allowVideoMixedMimeTypes ? 1 : 0);
        result = result * 31 + preferredAudioLanguage.hashCode();
        result = result * 31 + preferredTextLanguage.hashCode();
        result = result * 31 + preferredVideoLanguage.hashCode();
        result = result * 31 + preferredVideoMimeType.hashCode();
        result = result * 31 + overrides.hashCode();
        result = result * 31 + preferredOtherMimeType.hashCode();
        result = result * 31 + overrideMap.hashCode();
        return result * 31 + selectedSet.hashCode();
    }
}
