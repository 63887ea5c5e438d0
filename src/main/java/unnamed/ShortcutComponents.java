package unnamed;

import android.content.ComponentName;
import android.content.Context;

import io.github.taldafen.dsh_app.MainActivity;

/** The activity the app's dynamic shortcuts belong to: the launcher activity. */
public final class ShortcutComponents {
    private ShortcutComponents() {
    }

    public static ComponentName componentFor(Context context) {
        return new ComponentName(context, MainActivity.class);
    }
}
