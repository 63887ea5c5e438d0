package unnamed;

import java.util.regex.Pattern;

/** A compiled pattern for checking and cleaning names, used as Kotlin's Regex is. */
public final class FileNameSanitizer {
    public final Pattern pattern;

    public FileNameSanitizer(String pattern) {
        this.pattern = Pattern.compile(pattern);
    }

    /** True when the whole input matches. */
    public final boolean matches(CharSequence input) {
        return this.pattern.matcher(input).matches();
    }

    /** The match of the whole input, or null when it does not match (Kotlin's matchEntire). */
    public final RegexMatch match(CharSequence input) {
        java.util.regex.Matcher matcher = this.pattern.matcher(input);
        return matcher.matches() ? new RegexMatch(matcher, input) : null;
    }

    public final boolean isValidName(CharSequence input) {
        return matches(input);
    }

    /** The input with every match replaced by the replacement (taken literally). */
    public final String replace(CharSequence input, String replacement) {
        return this.pattern.matcher(input).replaceAll(java.util.regex.Matcher.quoteReplacement(replacement));
    }
}
