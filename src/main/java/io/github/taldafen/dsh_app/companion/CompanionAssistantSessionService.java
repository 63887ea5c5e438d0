/*
 * Hands each voice interaction a fresh AssistantSession built on this service. No session object
 * is reused between interactions.
 */
package io.github.taldafen.dsh_app.companion;

import android.os.Bundle;
import android.service.voice.VoiceInteractionSession;
import android.service.voice.VoiceInteractionSessionService;

import unnamed.AssistantSession;

/** Creates a new assistant session for each voice interaction. */
public final class CompanionAssistantSessionService extends VoiceInteractionSessionService {
    @Override
    public final VoiceInteractionSession onNewSession(Bundle args) {
        return new AssistantSession(this);
    }
}
