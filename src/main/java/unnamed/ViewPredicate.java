package unnamed;

import android.view.View;

/**
 * A single-method test on a view, so a lambda can implement it.
 */
public interface ViewPredicate {
    boolean test(View view);
}
