/*
 * Each instance holds three int style values. Shared constants hold keyword sets for auto/none,
 * emphasis mark shape, fill and ruby position, plus a whitespace pattern, all built once in the
 * static initializer.
 */
package unnamed;

import java.util.regex.Pattern;

public final class CueStyleValues {
    public static final Pattern WHITESPACE_PATTERN;
    public static final ValueSet AUTO_NONE_VALUES;
    public static final ValueSet EMPHASIS_MARK_VALUES;
    public static final ValueSet FILL_VALUES;
    public static final ValueSet RUBY_POSITION_VALUES;

    public final int mainValue;
    public final int secondValue;
    public final int thirdValue;

    public CueStyleValues(int mainValue, int secondValue, int thirdValue) {
        this.mainValue = mainValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    static {
        // Matches one or more whitespace characters in a row, so splitting "dot  filled" with it
        // gives two tokens.
        WHITESPACE_PATTERN = Pattern.compile("\\s+");
        // The second argument passed to fromArray equals the number of keywords in each array.
        AUTO_NONE_VALUES = ValueSet.fromArray(new Object[]{"auto", "none"}, 2);
        EMPHASIS_MARK_VALUES = ValueSet.fromArray(new Object[]{"dot", "sesame", "circle"}, 3);
        FILL_VALUES = ValueSet.fromArray(new Object[]{"filled", "open"}, 2);
        RUBY_POSITION_VALUES = ValueSet.fromArray(new Object[]{"after", "before", "outside"}, 3);
    }
}
