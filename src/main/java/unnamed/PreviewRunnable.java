/*
 * Runs one of two deferred tasks, chosen by which constructor built it. Mode 0 refreshes a
 * background preview. Mode 1 checks whether a voice recording attempt is still current and, if so,
 * tears it down and reports error code 100; the captured startTime and recorder reference make a
 * stale task do nothing.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.background.BackgroundPreview;
import io.github.taldafen.dsh_app.phone.background.BackgroundPreviewTarget;

import kotlin.jvm.internal.Ref;

public final class PreviewRunnable implements Runnable {
    public final int mode;
    public final Object state;
    public final Object arg;
    public final long sessionId;
    public final Object owner;
    public final long startTime;
    //voice
    public PreviewRunnable(VoiceRecognitionPlugin owner, long startTime, Ref.ObjectRef state, VoiceEnvironment arg, long sessionId) {
        mode = 1;
        this.owner = owner;
        this.startTime = startTime;
        this.state = state;
        this.arg = arg;
        this.sessionId = sessionId;
    }
    //background
    public PreviewRunnable(BackgroundPreview blueprint, BackgroundPreviewTarget site, long startTime, Object arg, long sessionId) {
        mode = 0;
        owner = blueprint;
        state = site;
        this.startTime = startTime;
        this.arg = arg;
        this.sessionId = sessionId;
    }
    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The preview reconciles and polls its selected target itself.
                ((BackgroundPreview) owner).refresh();
            }
            return;
            default: {
                VoiceRecognitionPlugin plugin = (VoiceRecognitionPlugin) owner;
                // Both guards must hold: the plugin's sessionCounter still equals the value
                // captured at construction, and the recorder in the shared Ref is still the
                // plugin's current pcmRecorder.
                if (plugin.sessionCounter != startTime) return;
                Object value = ((Ref.ObjectRef) state).element;
                MicrophoneRecorder pcmRecorder = plugin.pcmRecorder;
                if (value != pcmRecorder) return;
                // Diagnostics are reported before invalidateRecorder, and then the session gets
                // the event map {type: error, code: 100}.
                VoiceDiagnostics.report(plugin.appContext, (VoiceEnvironment) arg, 100, "record", null);
                plugin.invalidateRecorder();
                plugin.sendSessionEvent(sessionId, MapUtils.toMap(new ObjectPair("type", "error"), new ObjectPair("code", 100)));
            }
            return;
        }
    }
}
