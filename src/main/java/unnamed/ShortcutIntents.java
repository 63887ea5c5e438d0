package unnamed;

import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

/** The intents launcher shortcuts carry; EntryActivity turns them into entries for MainActivity. */
public final class ShortcutIntents {
    private ShortcutIntents() {
    }

    /** Opens the app (a pinned picture shortcut). */
    public static Intent entryIntent(Context context) {
        return new Intent(context, EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_APP");
    }

    /** Opens one chat; the host is passed on when the chat has one. */
    public static Intent openChatIntent(Context context, String sessionId, String host) {
        Intent intent = new Intent(context, EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_CHAT");
        intent.putExtra("session_id", sessionId);
        if (host != null) {
            intent.putExtra("host", host);
        }
        return intent;
    }
}
