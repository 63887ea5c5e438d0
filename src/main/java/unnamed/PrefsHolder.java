package unnamed;

import android.content.Context;

/**
 * The context the Flutter shared preferences are read with, set once the plug-in is attached.
 */
public final class PrefsHolder {
    public Context context;
}
