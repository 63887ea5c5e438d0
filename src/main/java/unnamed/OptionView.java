package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

/**
 * An answer button that ignores taps until its time (uptime ms) has come, so a bubble that just
 * appeared under the finger is not answered by accident.
 */
public final class OptionView extends TextView {
    public final long enabledAt;

    public OptionView(Context context, long enabledAt) {
        super(context);
        this.enabledAt = enabledAt;
    }

    @Override
    public final boolean performClick() {
        if (SystemClock.uptimeMillis() < enabledAt) {
            return false;
        }
        return super.performClick();
    }
}
