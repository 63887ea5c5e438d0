/*
 * Passes the TextToSpeech init status to CompanionVoicePlugin by posting a MultiTaskRunnable2,
 * built with the constant 3, on the host's main handler.
 */
package unnamed;

import android.speech.tts.TextToSpeech;

public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final CompanionVoicePlugin host;

    public TtsInitListener(CompanionVoicePlugin host) {
        this.host = host;
    }

    @Override
    public final void onInit(int status) {
        CompanionVoicePlugin host = this.host;
        host.mainHandler.post(new MultiTaskRunnable2(host, status, 3));
    }
}
