package unnamed;

import java.util.List;

/** Told of a player's changes: the video size, the playback state (1 idle to 4 ended), an error. */
public interface PlayerListener {
    default void onEvents(ScaledPoint videoSize) {
    }

    default void onRepeatMode(int playbackState) {
    }

    default void onCueSet(PlayerError error) {
    }

    default void onCues(List cues) {
    }
}
