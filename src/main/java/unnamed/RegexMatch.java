package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import kotlin.ranges.IntRange;

/** A match found by a Matcher over an input; next() finds the following one. */
public final class RegexMatch implements MatchBase {
    public final Matcher matcher;
    public final CharSequence input;

    public RegexMatch(Matcher matcher, CharSequence input) {
        this.matcher = matcher;
        this.input = input;
    }

    @Override
    public String value() {
        return this.matcher.group();
    }

    @Override
    public IntRange range() {
        return new IntRange(this.matcher.start(), this.matcher.end() - 1);
    }

    @Override
    public List groupValues() {
        ArrayList values = new ArrayList<>(this.matcher.groupCount() + 1);
        for (int i = 0; i <= this.matcher.groupCount(); i++) {
            String group = this.matcher.group(i);
            values.add(group == null ? "" : group);
        }
        return values;
    }

    /** The group at index with its range, or null when it took no part in the match. */
    public kotlin.text.MatchGroup group(int index) {
        if (this.matcher.start(index) < 0) {
            return null;
        }
        return new kotlin.text.MatchGroup(this.matcher.group(index), new IntRange(this.matcher.start(index), this.matcher.end(index) - 1));
    }

    /** The next match after this one; an empty match moves one char on so the search ends. */
    @Override
    public RegexMatch next() {
        int end = this.matcher.end();
        int nextIndex = end + (end == this.matcher.start() ? 1 : 0);
        if (nextIndex > this.input.length()) {
            return null;
        }
        Matcher nextMatcher = this.matcher.pattern().matcher(this.input);
        if (!nextMatcher.find(nextIndex)) {
            return null;
        }
        return new RegexMatch(nextMatcher, this.input);
    }
}
