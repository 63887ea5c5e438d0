package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;

/** Dynamic launcher shortcuts of the app's launcher activity. */
public final class ShortcutFactory {
    private ShortcutFactory() {
    }

    public static ShortcutInfo createShortcut(Context context, String id, String shortLabel, String longLabel, Intent intent, int rank, ComponentName activity) {
        return new ShortcutInfo.Builder(context, id)
                .setShortLabel(shortLabel)
                .setLongLabel(longLabel)
                .setIntent(intent)
                .setRank(rank)
                .setActivity(activity)
                .build();
    }
}
