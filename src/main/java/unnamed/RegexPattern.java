package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlin.text.RegexOption;

/** A compiled regular expression over a java.util.regex.Pattern, the project's Regex. */
public final class RegexPattern {
    public final Pattern nativePattern;

    public RegexPattern(String pattern) {
        pattern.getClass();
        this.nativePattern = Pattern.compile(pattern);
    }

    public RegexPattern(String pattern, RegexOption option) {
        pattern.getClass();
        option.getClass();
        int flags = option.getValue();
        // IGNORE_CASE also folds Unicode case, as Kotlin's Regex does.
        if ((flags & Pattern.CASE_INSENSITIVE) != 0) {
            flags |= Pattern.UNICODE_CASE;
        }
        this.nativePattern = Pattern.compile(pattern, flags);
    }

    public boolean containsMatch(CharSequence input) {
        input.getClass();
        return this.nativePattern.matcher(input).find();
    }

    public boolean matches(CharSequence input) {
        input.getClass();
        return this.nativePattern.matcher(input).matches();
    }

    /** The first match at or after startIndex, or null. */
    public RegexMatch find(CharSequence input, int startIndex) {
        input.getClass();
        Matcher matcher = this.nativePattern.matcher(input);
        if (!matcher.find(startIndex)) {
            return null;
        }
        return new RegexMatch(matcher, input);
    }

    /** Every match in input, in order, computed lazily. */
    public static Sequence findAll(RegexPattern regex, CharSequence input) {
        RegexMatch first = regex.find(input, 0);
        return SequencesKt.generateSequence(first, (RegexMatch match) -> match.next());
    }

    public String replace(CharSequence input, String replacement) {
        input.getClass();
        replacement.getClass();
        return this.nativePattern.matcher(input).replaceAll(replacement);
    }

    /** Replaces each match with what transform gives for it. */
    public String replace(CharSequence input, kotlin.jvm.functions.Function1 transform) {
        input.getClass();
        transform.getClass();
        RegexMatch match = find(input, 0);
        if (match == null) {
            return input.toString();
        }
        StringBuilder builder = new StringBuilder(input.length());
        int last = 0;
        while (match != null) {
            builder.append(input, last, match.matcher.start());
            builder.append((CharSequence) transform.invoke(match));
            last = match.matcher.end();
            match = match.next();
        }
        builder.append(input, last, input.length());
        return builder.toString();
    }

    @Override
    public String toString() {
        return this.nativePattern.toString();
    }
}
