/*
 * On each layout change of the view it is attached to, recomputes the horizontal offset and width
 * of the drop-down of the SearchView's n0 text field relative to v0. The inputs are p0's left
 * padding, the drop-down background's padding, the layout direction and, when K0 is set, two
 * dimension resources summed. Nothing changes the view tree here, so repeated layout passes
 * recompute the same values.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {
    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override // android.view.View.OnLayoutChangeListener
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        boolean z;
        SearchView searchView = this.searchView;
        AutoCompleteTextView autoCompleteTextView = searchView.n0;
        View view2 = searchView.v0;
        // Waits until v0 has been laid out wider than one pixel, because with width 0 the
        // drop-down width would come out negative or useless.
        if (view2.getWidth() > 1) {
            Resources resources = searchView.getContext().getResources();
            int paddingLeft = searchView.p0.getPaddingLeft();
            Rect rect = new Rect();
            boolean z2 = ViewUtilsState.a;
            int i9 = ViewCompatState.a;
            int layoutDirection = searchView.getLayoutDirection();
            if (layoutDirection != 1) {
                z = false;
            } else {
                z = true;
            }
            int dimensionPixelSize = 0;
            // When K0 is set, the summed extra both widens the drop-down and, in left-to-right
            // layouts, moves it further left.
            if (searchView.K0) {
                int dimensionPixelSize2 = resources.getDimensionPixelSize(2131099689);
                dimensionPixelSize = resources.getDimensionPixelSize(2131099690) + dimensionPixelSize2;
            }
            // getPadding fills rect with the background's insets, which are added back to the
            // width so the visible list matches v0.
            autoCompleteTextView.getDropDownBackground().getPadding(rect);
            int i10 = rect.left;
            // Right-to-left layouts shift the drop-down by the background padding only.
            autoCompleteTextView.setDropDownHorizontalOffset(z ? -i10 : paddingLeft - (i10 + dimensionPixelSize));
            // Example with v0 width 400, background padding 8 on each side, p0 left padding 16 and
            // K0 unset: the width is 400 + 8 + 8 - 16 = 400. The left-to-right offset is 16 - (8 +
            // 0) = 8.
            autoCompleteTextView.setDropDownWidth((((dimensionPixelSize + view2.getWidth()) + rect.left) + rect.right) - paddingLeft);
        }
    }
}
