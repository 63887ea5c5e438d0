/*
 * Callback pair for playback: one method reports an integer event, the other reports completion.
 */
package unnamed;

public interface PlaybackListener {

    void onEvent(int event);

    void onFinished();
}
