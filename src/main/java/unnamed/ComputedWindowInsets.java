/*
 * Wraps a platform WindowInsets and lazily converts three of its inset kinds to s81 through s81.c,
 * caching each result in a public field on first read. Setting stable insets does nothing: the
 * override ignores its argument.
 */
package unnamed;

import android.view.WindowInsets;

public class ComputedWindowInsets extends tq3 {
	public ComputedWindowInsets(WindowInsetsCompat owner, WindowInsets windowInsets) {
		super(owner, windowInsets);
	}

	@Override public void setStableInsets(s81 insets) {
	}

	public s81 systemGestureInsets = null;
	@Override
	public s81 getSystemGestureInsets() {
		// A null field means not yet computed, so setting it back to null makes the next call
		// recompute from c.
		if (systemGestureInsets == null) {
			systemGestureInsets = s81.c(c.getSystemGestureInsets());
		}
		return systemGestureInsets;
	}

	public s81 mandatorySystemGestureInsets = null;
	@Override
	public s81 getMandatorySystemGestureInsets() {
		if (mandatorySystemGestureInsets == null) {
			mandatorySystemGestureInsets = s81.c(c.getMandatorySystemGestureInsets());
		}
		return mandatorySystemGestureInsets;
	}

	public s81 tappableElementInsets = null;
	@Override
	public s81 getTappableElementInsets() {
		if (tappableElementInsets == null) {
			tappableElementInsets = s81.c(c.getTappableElementInsets());
		}
		return tappableElementInsets;
	}
}
