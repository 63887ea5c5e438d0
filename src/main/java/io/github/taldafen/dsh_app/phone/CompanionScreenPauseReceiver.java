package io.github.taldafen.dsh_app.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.CompanionScreenBridge;
import unnamed.Equality;

/** The "Pause screen watching" action of the always-on companion notification. */
public final class CompanionScreenPauseReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Equality.areEqual(intent.getAction(), "io.github.taldafen.dsh_app.COMPANION_SCREEN_PAUSE")) return;
        // Pauses as the screen bridge's "pause" command does.
        CompanionScreenBridge.storeFactory.open(context.getApplicationContext()).pause();
    }
}
