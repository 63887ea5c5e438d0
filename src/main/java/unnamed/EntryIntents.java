package unnamed;

import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

/** The intents the pet opens the app with, through EntryActivity. */
public final class EntryIntents {
    private EntryIntents() {
    }

    /** Opens a chat session (on its host, when given). */
    public static Intent forSession(Context context, String sessionId, String host) {
        Intent intent = new Intent(context, EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_CHAT")
                .putExtra("session_id", sessionId);
        if (host != null) {
            intent.putExtra("host", host);
        }
        return intent;
    }

    /** Opens the app as it is. */
    public static Intent forApp(Context context) {
        return new Intent(context, EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_APP");
    }
}
