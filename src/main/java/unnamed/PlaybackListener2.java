/*
 * Only createSession must be implemented; the other three callbacks do nothing by default.
 */
package unnamed;

public interface PlaybackListener2 {
    MediaSourceBase createSession(MediaItem mediaItem);

    default void onActiveChanged(boolean active) {
    }

    default void onEvent(ContextKey contextKey) {
    }

    default void onStart() {
    }
}
