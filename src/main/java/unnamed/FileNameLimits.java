package unnamed;

import java.nio.charset.StandardCharsets;

/** Cuts file names to a length in chars and in UTF-8 bytes, never inside a code point. */
public final class FileNameLimits {
    private FileNameLimits() {
    }

    /** The longest prefix of the name within maxChars chars and maxBytes UTF-8 bytes. */
    public static String truncate(int maxChars, int maxBytes, String name) {
        int end = 0;
        int bytes = 0;
        while (end < name.length()) {
            int codePoint = name.codePointAt(end);
            int next = end + Character.charCount(codePoint);
            bytes += new String(Character.toChars(codePoint)).getBytes(StandardCharsets.UTF_8).length;
            if (next > maxChars || bytes > maxBytes) {
                break;
            }
            end = next;
        }
        return name.substring(0, end);
    }
}
