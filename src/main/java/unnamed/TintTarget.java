package unnamed;

import android.content.res.ColorStateList;

/** A view whose background tint can be set. */
public interface TintTarget {
    void setSupportBackgroundTintList(ColorStateList tint);
}
