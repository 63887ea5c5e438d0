package io.github.taldafen.dsh_app.phone.a11y;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.DispatchRunnable;
import unnamed.Equality;

public final class A11yKeeper$Receiver extends BroadcastReceiver {
    /** After an app update, runs the keeper work on its own thread while the broadcast stays pending. */
    @java.lang.Override()
    public final void onReceive(@org.jetbrains.annotations.NotNull()
    Context context, @org.jetbrains.annotations.NotNull()
    Intent intent) {
        // Every other action is ignored, so the keeper work runs only after this app itself has
        // been replaced.
        if (!Equality.equal(intent.getAction(), "android.intent.action.MY_PACKAGE_REPLACED")) {
            return;
        }
        // goAsync keeps the broadcast alive past onReceive; the PendingResult must be finished
        // once the thread's work ends.
        BroadcastReceiver.PendingResult result = goAsync();
        new Thread(new DispatchRunnable(context, result, 0), "dsh-a11y-keeper").start();
    }
}
