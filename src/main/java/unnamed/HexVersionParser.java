/*
 * Extracts a major and a minor version written in hexadecimal from text. parseVersion tries one
 * string, and findVersion scans an EntryList in order, stopping at the first keyed or scoped entry
 * whose key checks pass and whose value parses. Both fields stay at -1 until a parse succeeds, and
 * a failed parse leaves earlier values untouched.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class HexVersionParser {
    public static final Pattern VERSION_PATTERN = Pattern.compile("");
    public int major = -1;
    public int minor = -1;

    public final boolean parseVersion(String str) {
        Matcher matcher = VERSION_PATTERN.matcher(str);
        if (matcher.find()) {
            try {
                String group = matcher.group(1);
                String str2 = Constants2.DEFAULT_VALUE;
                // Both groups are read as hex, so "1a" and "0" give major 26 and minor 0. A pair
                // where neither is positive, such as "0" and "0", is rejected and leaves the
                // fields as they were.
                int parseInt = Integer.parseInt(group, 16);
                int parseInt2 = Integer.parseInt(matcher.group(2), 16);
                if (parseInt > 0 || parseInt2 > 0) {
                    this.major = parseInt;
                    this.minor = parseInt2;
                    return true;
                }
            } catch (NumberFormatException unused) {
                return false;
            }
        }
        return false;
    }

    public final void findVersion(EntryList entryList) {
        int i = 0;
        while (true) {
            Encodable[] encodableArr = entryList.entries;
            if (i >= encodableArr.length) {
                return;
            }
            Encodable encodable = encodableArr[i];
            if (encodable instanceof KeyedEntry) {
                KeyedEntry keyedEntry = (KeyedEntry) encodable;
                if ("".equals(keyedEntry.key) && parseVersion(keyedEntry.value)) {
                    return;
                }
            } else if (encodable instanceof ScopedEntry) {
                ScopedEntry scopedEntry = (ScopedEntry) encodable;
                if ("".equals(scopedEntry.scope) && "".equals(scopedEntry.key) && parseVersion(scopedEntry.value)) {
                    return;
                }
            }
            i++;
        }
    }
}
