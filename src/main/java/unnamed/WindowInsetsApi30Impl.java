/*
 * Insets implementation that answers each type query by converting the type through br3.a and
 * asking the wrapped platform WindowInsets for insets, insets ignoring visibility, or visibility;
 * n does nothing. CONSUMED_INSETS wraps the platform's consumed constant.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public class WindowInsetsApi30Impl extends wq3 {
    public static final WindowInsetsCompat CONSUMED_INSETS = WindowInsetsCompat.wrap(WindowInsets.CONSUMED, null);

    public WindowInsetsApi30Impl(WindowInsetsCompat holder, WindowInsets windowInsets) {
        super(holder, windowInsets);
    }

    @Override
    public s81 E(int type) {
        return s81.c(this.c.getInsetsIgnoringVisibility(br3.a(type)));
    }

    @Override
    public s81 h(int type) {
        return s81.c(this.c.getInsets(br3.a(type)));
    }

    @Override
    public void n(View hostView) {
    }

    @Override
    public boolean r(int type) {
        return this.c.isVisible(br3.a(type));
    }
}
