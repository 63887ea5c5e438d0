package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public interface ItemSource extends mn, ij3 {
    oo getController();
    vp getState();
    jg1 release();
    void detachItems(ArrayList items);
    void attachItems(Collection items);
    @Override
    default vp a() {
        return getState();
    }
    default boolean isEmpty() {
        // Empty means the state's y() is zero. The optional hooks below default to no-ops.
        return a().y() == 0;
    }
    default io_2 getSource() {
        return lo.a;
    }
    default boolean isShared() {
        return false;
    }
    default void refresh() {
    }
    default boolean isAvailable() {
        return true;
    }
    default void setEnabled(boolean enabled) {
    }
    default void setActive(boolean active) {
    }
    default void setSource(io_2 source) {
    }
}
