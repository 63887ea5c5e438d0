/*
 * Forwards text-to-speech progress for each utterance id to its CompanionVoicePlugin. Done,
 * stopped and both error callbacks post a final status, start posts a plain status, and a range
 * start posts its start and end offsets.
 */
package unnamed;

import android.media.AudioAttributes;
import android.speech.tts.UtteranceProgressListener;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final CompanionVoicePlugin owner;

    public SpeechProgressListener(CompanionVoicePlugin companionVoicePlugin) {
        this.owner = companionVoicePlugin;
    }

    @Override
    public final void onError(String str) {
        CompanionVoicePlugin.postFinalStatus(this.owner, "error", str);
    }

    @Override
    public final void onStop(String str, boolean z) {
        CompanionVoicePlugin.postFinalStatus(this.owner, "stopped", str);
    }

    @Override
    public final void onDone(String str) {
        CompanionVoicePlugin.postFinalStatus(this.owner, "done", str);
    }

    @Override
    public final void onStart(String str) {
        CompanionVoicePlugin.postStatus(this.owner, "start", str);
    }

    @Override
    public final void onRangeStart(String str, int i, int i2, int i3) {
        Integer valueOf = Integer.valueOf(i);
        Integer valueOf2 = Integer.valueOf(i2);
        AudioAttributes attributes = CompanionVoicePlugin.SPEECH_ATTRIBUTES;
        CompanionVoicePlugin companionVoicePlugin = this.owner;
        // Range updates reach the owner through its mainHandler as a TaskRunner2 tagged "range";
        // the i3 argument is not passed on.
        companionVoicePlugin.mainHandler.post(new TaskRunner2(companionVoicePlugin, "range", str, valueOf, valueOf2));
    }

    @Override // android.speech.tts.UtteranceProgressListener
    public final void onError(String str, int i) {
        CompanionVoicePlugin.postFinalStatus(this.owner, "error", str);
    }
}
