package unnamed;

import java.util.Comparator;

/**
 * Comparators chosen by kind: 5 orders haptic VibrationSteps by start, 12 words longest first,
 * 13 text ranges by start.
 */
public final class Comparator2 implements Comparator {
    public final int kind;

    public Comparator2(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 5:
                return Integer.compare(((VibrationStep) first).start, ((VibrationStep) second).start);
            case 12:
                // OCR blocklist words, longest first, so that in the joined alternation a word is
                // tried before any shorter word it starts with.
                return Integer.compare(((String) second).length(), ((String) first).length());
            case 13:
                // Ranges in the text, by where they start.
                return Integer.compare(((kotlin.ranges.IntRange) first).getFirst(), ((kotlin.ranges.IntRange) second).getFirst());
            default:
                throw new IllegalStateException("Comparator2 kind " + this.kind);
        }
    }
}
