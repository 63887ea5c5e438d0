/*
 * Whitespace cleaners for text. Both end in truncate, which caps the length in code points and
 * turns an empty result into null.
 */
package unnamed;

import java.util.regex.Pattern;

public abstract class TextSanitizer2 {

    /**
     * Trims, turns each whitespace run into one space, then caps the result at i code points; null
     * input returns null.
     */
    public static String collapseWhitespace(int i, String str) {
        String trimmed;
        String str2;
        if (str != null && (trimmed = StringUtils.trim(str).toString()) != null) {
            Pattern compile = Pattern.compile("\\s+");
            compile.getClass();
            str2 = compile.matcher(trimmed).replaceAll(" ");
            str2.getClass();
        } else {
            str2 = null;
        }
        return truncate(i, str2);
    }

    public static String normalizeLines(String str) {
        String str2;
        if (str != null) {
            // The steps run in order: line endings become \n, horizontal whitespace around each \n
            // is removed, three or more \n shrink to two, and other horizontal runs become one
            // space. For example, "a \r\n\r\n\r\n b" becomes "a\n\nb".
            Pattern compile2 = Pattern.compile("\\r\\n?");
            compile2.getClass();
            String replaceAll2 = compile2.matcher(str).replaceAll("\n");
            replaceAll2.getClass();
            Pattern compile3 = Pattern.compile("[ \\t\\x0B\\f]*\\n[ \\t\\x0B\\f]*");
            compile3.getClass();
            String replaceAll3 = compile3.matcher(replaceAll2).replaceAll("\n");
            replaceAll3.getClass();
            Pattern compile4 = Pattern.compile("\\n{3,}");
            compile4.getClass();
            String replaceAll4 = compile4.matcher(replaceAll3).replaceAll("\n\n");
            replaceAll4.getClass();
            Pattern compile5 = Pattern.compile("[ \\t\\x0B\\f]+");
            compile5.getClass();
            String replaceAll5 = compile5.matcher(replaceAll4).replaceAll(" ");
            replaceAll5.getClass();
            str2 = StringUtils.trim(replaceAll5).toString();
        } else {
            str2 = null;
        }
        return truncate(4000, str2);
    }

    public static String truncate(int i, String str) {
        if (str != null && str.length() != 0) {
            if (str.codePointCount(0, str.length()) <= i) {
                return str;
            }
            // Keeps i − 1 code points and adds an ellipsis, so the result is exactly i code points
            // long; i = 5 turns "abcdefg" into "abcd…". offsetByCodePoints avoids cutting a
            // surrogate pair.
            return str.substring(0, str.offsetByCodePoints(0, i - 1)).concat("\u2026");
        }
        return null;
    }
}
