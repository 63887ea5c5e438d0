package unnamed;

import android.content.Intent;

import io.github.taldafen.dsh_app.MainActivity;

/**
 * Kind 24: runs a while after the pet opened the app. When the overlay generation is still the
 * one that launched and the app did not come to the front (a background launch can be refused
 * silently), the launch is offered as a notification instead.
 */
public final class LaunchCheck implements Runnable {
    public final String token;
    public final Intent launch;
    public final String title;
    public final int kind;

    public LaunchCheck(String token, Intent launch, String title, int kind) {
        this.token = token;
        this.launch = launch;
        this.title = title;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (token.equals(PetOverlayController.windowSlots.ownerToken()) && !MainActivity.isForeground) {
            PetOverlayController.postOpenNotification(title, launch);
        }
    }
}
