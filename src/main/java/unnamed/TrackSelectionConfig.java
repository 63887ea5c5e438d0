/*
 * Mutable set of track selection limits and preferences that starts unrestricted and can be loaded
 * from a TrackSelectionSettings. The size, frame rate, bitrate, channel and viewport limits
 * default to Integer.MAX_VALUE, so no limit applies until one is set. Preference lists start
 * empty, and the override map and selection set start as new empty collections.
 */
package unnamed;

import java.util.HashMap;
import java.util.HashSet;

public class TrackSelectionConfig
{
    public int maxVideoWidth;

    public int maxVideoHeight;

    public int maxVideoFrameRate;

    public int maxVideoBitrate;

    public int maxAudioChannels;

    public int maxAudioBitrate;

    public boolean forceHighestSupported;

    public boolean allowMixedMimeTypes;

    public ImmutableList preferredAudioLanguage;

    public ImmutableList preferredTextLanguage;

    public ImmutableList preferredVideoLanguage;

    public int maxViewportWidth;

    public int maxViewportHeight;

    public ImmutableList preferredVideoMimeType;

    public Sentinel overrides;

    public ImmutableList preferredOtherMimeType;

    public boolean allowVideoMixedMimeTypes;

    public HashMap overrideMap;

    public HashSet selectedSet;

    public TrackSelectionConfig() {
        super();

        maxVideoWidth = 2147483647;
        maxVideoHeight = 2147483647;
        maxVideoFrameRate = 2147483647;
        maxVideoBitrate = 2147483647;
        maxAudioChannels = 2147483647;
        maxAudioBitrate = 2147483647;
        // The force and mixed-MIME-type flags all start as true.
        forceHighestSupported = true;
        allowMixedMimeTypes = true;
        ListItr emptyCursor = ImmutableList.emptyIterator;
        preferredAudioLanguage = ArrayImmutableList.EMPTY;
        preferredTextLanguage = ArrayImmutableList.EMPTY;
        preferredVideoLanguage = ArrayImmutableList.EMPTY;
        maxViewportWidth = 2147483647;
        maxViewportHeight = 2147483647;
        preferredVideoMimeType = ArrayImmutableList.EMPTY;
        overrides = Sentinel.INSTANCE;
        preferredOtherMimeType = ArrayImmutableList.EMPTY;
        allowVideoMixedMimeTypes = true;
        overrideMap = new HashMap();
        selectedSet = new HashSet();

    }

    /**
     * Overwrites every field. The lists and overrides are shared with the source by reference,
     * while selectedSet and overrideMap become new collections holding the same entries.
     */
    public final void copyFrom(TrackSelectionSettings trackSelectionParameters) {
        this.maxVideoWidth = trackSelectionParameters.maxVideoWidth;
        this.maxVideoHeight = trackSelectionParameters.maxVideoHeight;
        this.maxVideoFrameRate = trackSelectionParameters.maxVideoFrameRate;
        this.maxVideoBitrate = trackSelectionParameters.maxVideoBitrate;
        this.maxAudioChannels = trackSelectionParameters.maxAudioChannels;
        this.maxAudioBitrate = trackSelectionParameters.maxAudioBitrate;
        this.forceHighestSupported = trackSelectionParameters.forceHighestSupported;
        this.allowMixedMimeTypes = trackSelectionParameters.allowMixedMimeTypes;
        this.preferredAudioLanguage = trackSelectionParameters.preferredAudioLanguage;
        this.preferredTextLanguage = trackSelectionParameters.preferredTextLanguage;
        this.preferredVideoLanguage = trackSelectionParameters.preferredVideoLanguage;
        this.maxViewportWidth = trackSelectionParameters.maxViewportWidth;
        this.maxViewportHeight = trackSelectionParameters.maxViewportHeight;
        this.preferredVideoMimeType = trackSelectionParameters.preferredVideoMimeType;
        this.overrides = trackSelectionParameters.overrides;
        this.preferredOtherMimeType = trackSelectionParameters.preferredOtherMimeType;
        this.allowVideoMixedMimeTypes = trackSelectionParameters.allowVideoMixedMimeTypes;
        // New collections are made here, so adding or removing entries on this object leaves the
        // source's set and map unchanged.
        this.selectedSet = new HashSet(trackSelectionParameters.selectedSet);
        this.overrideMap = new HashMap(trackSelectionParameters.overrideMap);
    }

    // Leaves every field at its Java default value.
    public TrackSelectionConfig(int i) {
    }

}
