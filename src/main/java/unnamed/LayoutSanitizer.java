package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Drops the sensitive lines of a recognized layout and keeps its analysis' redaction boxes. */
public final class LayoutSanitizer {
    public SanitizedLayout sanitize(OcrOutcome outcome, LayoutAnalysis analysis) {
        ArrayList kept = new ArrayList();
        if (outcome instanceof Recognized) {
            List lines = ((Recognized) outcome).lines;
            for (int index = 0; index < lines.size(); index++) {
                if (!analysis.sensitiveIndices.contains(index)) {
                    kept.add(lines.get(index));
                }
            }
        }
        return new SanitizedLayout(kept, analysis.redactedBoxes, analysis.unresolved);
    }
}
