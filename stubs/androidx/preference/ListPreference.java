// Stand-in for androidx.preference.ListPreference (androidx preference is not served here): a
// preference whose value is chosen from a list of entries.
package androidx.preference;

import android.content.Context;

public class ListPreference extends Preference {
    public ListPreference(Context context) {
        super(context);
    }
}
