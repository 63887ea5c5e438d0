/*
 * Runnable for a voice ask in progress, with kind choosing one of two jobs. Both jobs first
 * confirm the run is still current: the token must equal PetOverlayController.frameCounter and the
 * recorder held in recorderRef must be, by identity, the controller's pendingAsk, or run does
 * nothing. Kind 0 asks AudioManager, on Android 10 and later, whether any active recording session
 * of this recorder is silenced by the system and, if so, passes the ask bar to the controller. Any
 * other kind stops voice input and, if the bar is still the controller's ask bar, shows a
 * conversion error on it.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.util.Log;

import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.pet.PetOverlayService;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.util.ArrayList;
import java.util.List;

public final class AudioSilenceChecker implements Runnable {

    /**
     * 0 selects the silence check; every other value selects the conversion-error path.
     */
    public final int kind;

    /**
     * Compared with PetOverlayController.frameCounter at run time; once the counter has moved on,
     * this runnable is a no-op.
     */
    public final long token;

    /**
     * Its value must be a MicrophoneRecorder by the time run executes; it is compared by identity
     * with pendingAsk, not by equality.
     */
    public final FlowSource recorderRef;

    public final ChatInputBar askBar;

    public AudioSilenceChecker(long token, FlowSource recorderRef, ChatInputBar askBar, int kind) {
        this.kind = kind;
        this.token = token;
        this.recorderRef = recorderRef;
        this.askBar = askBar;
    }

    @Override
    public final void run() {
        int i = this.kind;
        FlowSource ref = this.recorderRef;
        ChatInputBar bar = this.askBar;
        long j = this.token;
        switch (i) {
            case 0: {
                if (j == PetOverlayController.frameCounter) {
                    Object value = ref.value;
                    // A null value is raised through Objects2.throwUninitialized instead of being
                    // treated as no recorder; the throw null only ends the branch for the
                    // compiler.
                    if (value == null) {
                        Objects2.throwUninitialized("");
                        throw null;
                    }
                    MicrophoneRecorder recorder = (MicrophoneRecorder) value;
                    if (PetOverlayController.pendingAsk == recorder) {
                        PetOverlayController controller = PetOverlayController.INSTANCE;
                        // Below Android 10, or when no AudioManager is returned, kind 0 does
                        // nothing.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            Context context = PetOverlayController.appContext;
                            if (context == null) {
                                Objects2.throwUninitialized("app");
                                throw null;
                            }
                            AudioManager audioManager = context.getSystemService(AudioManager.class);
                            if (audioManager != null) {
                                List<AudioRecordingConfiguration> ownConfigurations = new ArrayList<>();
                                // Keeps only configurations whose client session matches this
                                // recorder's AudioRecord; when that AudioRecord is null the
                                // comparison uses 0, so only configurations reporting session 0
                                // are kept.
                                for (AudioRecordingConfiguration configuration : audioManager.getActiveRecordingConfigurations()) {
                                    int clientAudioSessionId = configuration.getClientAudioSessionId();
                                    int sessionId = 0;
                                    AudioRecord audioRecord = recorder.recorder;
                                    if (audioRecord != null) {
                                        sessionId = audioRecord.getAudioSessionId();
                                    }
                                    if (clientAudioSessionId == sessionId) {
                                        ownConfigurations.add(configuration);
                                    }
                                }
                                // Silenced only when one of this recorder's own sessions is silenced.
                                boolean silenced = false;
                                for (AudioRecordingConfiguration configuration : ownConfigurations) {
                                    if (configuration.isClientSilenced()) {
                                        silenced = true;
                                        break;
                                    }
                                }
                                Log.i("", "" + ownConfigurations.size() + " silenced=" + silenced + " dshService=" + DshService.isRunning + " petService=" + PetOverlayService.running);
                                if (!silenced) {
                                    return;
                                }
                                // Reached only when at least one matching configuration is
                                // silenced; an empty match list leaves silenced false.
                                controller.onMicrophoneSilenced(bar);
                                return;
                            }
                        }
                    }
                }
                return;
            }
            default: {
                if (j == PetOverlayController.frameCounter) {
                    Object value = ref.value;
                    if (value == null) {
                        Objects2.throwUninitialized("");
                        throw null;
                    }
                    if (PetOverlayController.pendingAsk == (MicrophoneRecorder) value) {
                        // Voice input is stopped whenever the recorder is still pending, even if
                        // the bar has since been replaced.
                        PetOverlayController.stopVoiceInput();
                        if (PetOverlayController.askBar == bar) {
                            Context context = PetOverlayController.appContext;
                            if (context == null) {
                                Objects2.throwUninitialized("app");
                                throw null;
                            }
                            // The error is shown only on the bar this runnable was built with, and
                            // only while it is still the controller's ask bar.
                            bar.setStatus(LocaleUtils.getString(context, R.string.wyding_ask_voice_conversion_error), true);
                        }
                    }
                }
                return;
            }
        }
    }
}
