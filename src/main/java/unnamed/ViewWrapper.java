/*
 * Supplies a ViewProvider that always returns the View given at construction.
 */
package unnamed;

import android.view.View;

public final class ViewWrapper implements ViewProvider {
    public final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }

    @Override
    public final View getView() {
        return this.view;
    }
}
