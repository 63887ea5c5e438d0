/*
 * Sets up the voice assistant entry point. Once ready, sessions get no screenshot context. A
 * keyguard launch starts CompanionAssistantUnlockActivity.
 */
package io.github.taldafen.dsh_app.companion;

import android.content.Intent;
import android.service.voice.VoiceInteractionService;
import android.service.voice.VoiceInteractionSession;

/** Voice interaction service that opens the unlock activity when launched from the keyguard. */
public final class CompanionAssistantService extends VoiceInteractionService {
    @Override
    public final void onReady() {
        super.onReady();
        // Sessions started by this service are not given a screenshot.
        setDisabledShowContext(VoiceInteractionSession.SHOW_WITH_SCREENSHOT);
    }

    @Override
    public final void onLaunchVoiceAssistFromKeyguard() {
        int marker = CompanionAssistantUnlockActivity.INIT_MARKER;
        Intent launch = new Intent(this, CompanionAssistantUnlockActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(launch);
    }
}
