// Stand-in for androidx.preference.Preference (androidx preference is not served here): one
// setting shown in a settings screen. The decompiled callers read its context under the shrunk
// field name m.
package androidx.preference;

import android.content.Context;

public class Preference {
    /** The context the preference was created with (its resources give the summary texts). */
    public final Context m;

    public Preference(Context context) {
        this.m = context;
    }
}
