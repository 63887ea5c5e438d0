package unnamed;

import java.util.List;
import java.util.Set;

/**
 * What OcrResultBuilder.analyzeLayout found in the recognized lines: the boxes to grey out (in
 * capture pixels), the subset covering secret values, whether some label's value could not be
 * placed (then no image may be passed on), and the indices of the sensitive lines.
 */
public final class LayoutAnalysis {
    public final List<IntRect> redactedBoxes;
    public final List<IntRect> secretBoxes;
    public final boolean unresolved;
    public final Set<Integer> sensitiveIndices;

    public LayoutAnalysis(List redactedBoxes, List secretBoxes, boolean unresolved, Set sensitiveIndices) {
        this.redactedBoxes = redactedBoxes;
        this.secretBoxes = secretBoxes;
        this.unresolved = unresolved;
        this.sensitiveIndices = sensitiveIndices;
    }
}
