package unnamed;

import android.content.Context;

/** The app's string resources. */
public final class ResourceStrings {
    private ResourceStrings() {
    }

    public static String getString(Context context, int id) {
        return context.getString(id);
    }
}
