package unnamed;

import android.content.Context;

/** Strings of the app's resources, by id. */
public final class ResourceText {
    private ResourceText() {
    }

    public static String get(Context context, int id) {
        return context.getString(id);
    }
}
