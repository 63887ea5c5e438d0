/*
 * Pairs a size with an int state. The size constructor sets state 1, while EMPTY keeps a null size
 * and state 0.
 */
package unnamed;

import android.util.Size;

public final class SizeState {
    public static final SizeState EMPTY = new SizeState();
    public Size size;
    public int state;

    public SizeState(Size size) {
        this.size = size;
        this.state = 1;
    }

    public SizeState() {
    }
}
