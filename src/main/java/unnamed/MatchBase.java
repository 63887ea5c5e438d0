package unnamed;

import java.util.List;

import kotlin.ranges.IntRange;

/** One match of a RegexPattern: its text, its range in the input and its group values. */
public interface MatchBase {
    String value();

    IntRange range();

    List groupValues();

    MatchBase next();
}
