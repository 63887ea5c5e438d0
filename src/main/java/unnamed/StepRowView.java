package unnamed;

import android.content.Context;
import android.widget.TextView;

/** One step line of the capsule's card; five are made once and reused, newest first. */
public final class StepRowView extends TextView {
    public StepRowView(Context context) {
        super(context);
        setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
    }
}
