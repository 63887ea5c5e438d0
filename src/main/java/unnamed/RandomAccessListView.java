/*
 * Adds the RandomAccess marker to BaseListView, passing every constructor argument straight
 * through.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class RandomAccessListView extends BaseListView implements RandomAccess {
    public RandomAccessListView(ListRoot root, Object value, List list, BaseListView parent) {
        super(root, value, list, parent);
    }
}
