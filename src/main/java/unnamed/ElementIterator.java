package unnamed;

import java.util.Iterator;

public final class ElementIterator extends vk1 implements Iterator, zb1 {
    public final int mode;

    /**
     * X holds map.c0 as it was at creation, and b() runs before every step.
     */
    public ElementIterator(wk1 map, int mode) {
        super(0);
        this.mode = mode;
        this.Y = map;
        this.W = -1;
        this.X = map.c0;
        c();
    }

    @Override
    public Object next() {
        Object result = null;
        // Mode 0 yields uk1 views by index, mode 1 yields the m entries, and any other mode yields
        // W entries. W records the last returned index.
        switch (mode) {
            case 0:
                b();
                // The bound a0 is reread on every call.
                if (m < ((wk1) Y).a0) {
                    int index = m;
                    m = index + 1;
                    W = index;
                    result = new uk1((wk1) Y, index);
                    c();
                    break;
                }
                Logger3.noSuchElement();
                break;
            case 1:
                b();
                if (m < ((wk1) Y).a0) {
                    int index = m;
                    m = index + 1;
                    W = index;
                    result = ((wk1) Y).m[index];
                    c();
                    break;
                }
                Logger3.noSuchElement();
                break;
            default:
                b();
                if (m < ((wk1) Y).a0) {
                    int index = m;
                    m = index + 1;
                    W = index;
                    Object[] values = ((wk1) Y).W;
                    values.getClass();
                    result = values[W];
                    c();
                    break;
                }
                Logger3.noSuchElement();
        }
        return result;
    }
}
