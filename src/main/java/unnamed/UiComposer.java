/*
 * Merges nodes: none gives EmptyUi, one is returned itself, two or more become a CompositeUi.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public abstract class UiComposer {

    public static UiNode compose(UiNode... uiNodeArr) {
        List asList = Arrays.asList(uiNodeArr);
        if (asList.isEmpty()) {
            return new EmptyUi();
        }
        return asList.size() == 1 ? (UiNode) asList.get(0) : new CompositeUi(asList);
    }
}
