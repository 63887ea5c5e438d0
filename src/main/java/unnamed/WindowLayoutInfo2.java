/*
 * Value object wrapping a list of display features, with equality, hash code and text all taken
 * from that list.
 */
package unnamed;

import java.util.List;

public final class WindowLayoutInfo2 {
	public final List displayFeatures;

	public WindowLayoutInfo2(List displayFeatures) {
		this.displayFeatures = displayFeatures;
	}

	@Override
	public final boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		// Compares the exact runtime class rather than using instanceof.
		if (o == null || !WindowLayoutInfo2.class.equals(o.getClass())) {
			return false;
		}
		WindowLayoutInfo2 that = (WindowLayoutInfo2) o;
		return displayFeatures.equals(that.displayFeatures);
	}

	@Override
	public final int hashCode() {
		return displayFeatures.hashCode();
	}

	@Override
	public final String toString() {
		// Prints as "WindowLayoutInfo{ DisplayFeatures[a, b] }", joining the elements with a comma
		// and space.
		return CollectionUtils.joinToString(displayFeatures, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", null, 56);
	}
}
