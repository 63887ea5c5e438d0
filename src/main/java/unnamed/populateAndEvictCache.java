package unnamed;

import android.text.Spannable;
import android.widget.TextView;

/**
 * Watches an edit field for emoji: while enabled, the field's text gets emoji spans once the emoji
 * metadata has loaded.
 */
public final class populateAndEvictCache {
    public final Object target;
    public boolean enabled = true;
    public InitCallback initCallback;

    public populateAndEvictCache(Object target) {
        this.target = target;
    }

    /** With the metadata loaded, has the field's text laid out again so emoji spans apply. */
    public static void apply(Object target, int loadState) {
        if (loadState == EmojiSupport.LOAD_STATE_SUCCEEDED && target instanceof TextView) {
            TextView view = (TextView) target;
            CharSequence text = view.getText();
            if (text instanceof Spannable) {
                view.setText(text);
            }
        }
    }
}
