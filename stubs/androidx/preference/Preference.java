// Stand-in for androidx.preference.Preference (androidx preference is not served here): one
// setting shown in a settings screen.
package androidx.preference;

import android.content.Context;

public class Preference {
    /** The context the preference was created with (its resources give the summary texts). */
    private final Context context;

    public Preference(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
