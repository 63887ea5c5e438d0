/*
 * Receives stream events from an AudioTrack and passes them to the AudioOutput held as the
 * dispatcher's target. Each handler first checks that the event's track equals that output's
 * current track, so events from any other track are ignored. Data requests and tear-downs wake the
 * renderer through its completion callback. Presentation end only sets a flag on the output.
 */
package unnamed;

import android.media.AudioTrack;

public final class AudioTrackEventCallback extends AudioTrack.StreamEventCallback {
    public final OffloadCallbacks dispatcher;

    public AudioTrackEventCallback(OffloadCallbacks dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public final void onDataRequest(AudioTrack audioTrack, int i) {
        OffloadCallbacks aVar = this.dispatcher;
        if (audioTrack.equals(((AudioOutput) aVar.target).audioTrack)) {
            AudioOutput output = (AudioOutput) aVar.target;
            SinkListener completionListener = output.listener;
            // The renderer is woken only while the output has a listener and is marked active, and
            // only when the renderer's completion callback is not null.
            if (completionListener != null && output.active) {
                RendererWakeup onCompletionListener = ((PlayerRenderer) completionListener.renderer).completionCallback;
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete();
                }
            }
        }
    }

    @Override
    public final void onPresentationEnded(AudioTrack audioTrack) {
        OffloadCallbacks adViewProvider = this.dispatcher;
        if (audioTrack.equals(((AudioOutput) adViewProvider.target).audioTrack)) {
            ((AudioOutput) adViewProvider.target).presentationEnded = true;
        }
    }

    @Override
    public final void onTearDown(AudioTrack audioTrack) {
        // A tear-down of the current track takes the same path as a data request and wakes the
        // renderer under the same conditions.
        OffloadCallbacks aVar = this.dispatcher;
        if (audioTrack.equals(((AudioOutput) aVar.target).audioTrack)) {
            AudioOutput output = (AudioOutput) aVar.target;
            SinkListener completionListener = output.listener;
            if (completionListener != null && output.active) {
                RendererWakeup onCompletionListener = ((PlayerRenderer) completionListener.renderer).completionCallback;
                if (onCompletionListener != null) {
                    onCompletionListener.onComplete();
                }
            }
        }
    }
}
