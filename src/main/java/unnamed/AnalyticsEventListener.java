package unnamed;

import java.util.List;

/** Told of a player's other changes, as the analytics collector reports them. */
public interface AnalyticsEventListener {
    default void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    default void onPositionDiscontinuity(int width, int height) {
    }

    default void onLoadingChanged(boolean loading) {
    }

    default void onRepeatModeChanged(int repeatMode) {
    }

    default void onShuffleModeChanged(boolean enabled) {
    }

    default void onPlayerError(MetadataBundle metadata) {
    }

    default void onPlayWhenReadyChanged(int reason, boolean playWhenReady) {
    }

    default void onVolumeChanged(float volume) {
    }

    default void onPlaybackStateChanged(int state) {
    }

    default void onTracksChanged(CueBatch cues) {
    }

    default void onMetadata(FormatSupport formatSupport) {
    }

    default void onPositionInfoChanged(int reason, Prefs oldPosition, Prefs newPosition) {
    }

    default void onAudioSessionIdChanged(int reason) {
    }

    default void onDeviceInfoChanged(MediaMetadata mediaMetadata) {
    }

    default void onCuesChanged(PlayerError playerError) {
    }

    default void onDeviceVolumeChanged(int reason) {
    }

    default void onRenderedFirstFrame() {
    }

    default void onSkipSilenceChanged(boolean enabled) {
    }

    default void onCues(List cues) {
    }

    default void onDeviceVolumeChangedWithFlag(int volume, boolean muted) {
    }

    default void onAudioAttributesChanged(PlaybackParameters playbackParameters) {
    }

    default void onVideoSizeChanged(CommandSet commands) {
    }
}
