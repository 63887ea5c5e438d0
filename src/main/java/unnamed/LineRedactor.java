package unnamed;

import java.util.regex.Pattern;

/** Hides secrets in a log line: tokens and keys given as name=value or "name": "value". */
public final class LineRedactor {
    private static final Pattern SECRET = Pattern.compile("(?i)((?:token|key|secret|password)\"?\\s*[=:]\\s*\"?)[^\"\\s,&]+");

    public final String redactLine(String line) {
        return SECRET.matcher(line).replaceAll("$1<redacted>");
    }
}
