/*
 * Holds two integers, a label and a list exactly as passed to the constructor, with no checks or
 * copying.
 */
package unnamed;

import java.util.List;

public final class ParamBundle {
    public final List items;

    public final int firstInt;

    public final int secondInt;

    public final String label;

    public ParamBundle(int firstInt, int secondInt, String label, List items) {
        this.items = items;
        this.firstInt = firstInt;
        this.secondInt = secondInt;
        this.label = label;
    }
}
