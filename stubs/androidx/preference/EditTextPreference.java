// Stand-in for androidx.preference.EditTextPreference (androidx preference is not served here): a
// preference whose value is a text the user edits.
package androidx.preference;

import android.content.Context;

public class EditTextPreference extends Preference {
    public EditTextPreference(Context context) {
        super(context);
    }
}
