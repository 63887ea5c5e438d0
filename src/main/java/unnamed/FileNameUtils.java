/*
 * Builds file names that fit within 255 bytes in the Charsets.a encoding, and picks a file name
 * that does not yet exist in a folder. uniqueFile calls makeFileName with growing numeric
 * suffixes. makeFileName uses truncateToBytes to cut the base name while keeping the extension and
 * suffix.
 */
package unnamed;

import java.io.File;
import java.nio.charset.Charset;

public abstract class FileNameUtils {

    public static final FileNameSanitizer EMPTY_NAME = new FileNameSanitizer("");

    public static final String makeFileName(String name, String suffix) {
        Charset charset = Charsets.a;
        byte[] bytes = suffix.getBytes(charset);
        bytes.getClass();
        // Byte budget left after the suffix; the extension's bytes are then taken from this to
        // size the base.
        int length = 255 - bytes.length;
        ObjectPair objectPair = null;
        // When StringUtils.B returns a positive index for '.', the name is split there and the
        // extension keeps the character at that index. Otherwise the whole name is the base and
        // the extension is empty.
        if (StringUtils.B(name, '.') > 0) {
            String base = name.substring(0, StringUtils.B(name, '.'));
            String extension = name.substring(StringUtils.B(name, '.'));
            objectPair = new ObjectPair(base, extension);
        }
        if (objectPair == null) {
            objectPair = new ObjectPair(name, "");
        }
        String first = (String) objectPair.first;
        String second = (String) objectPair.second;
        byte[] extensionBytes = second.getBytes(charset);
        extensionBytes.getClass();
        // Example: a 1-byte suffix and a 4-byte extension leave 250 bytes for the base.
        String truncateToBytes = truncateToBytes(length - extensionBytes.length, first);
        // If the base truncates to nothing, the whole name is cut to the budget and the suffix is
        // appended at the end.
        return truncateToBytes.length() > 0 ? Failures.j(truncateToBytes, suffix, second) : truncateToBytes(length, name).concat(suffix);
    }

    public static final File uniqueFile(File parent, String fileName) {
        File file = new File(parent, makeFileName(fileName, ""));
        int i = 2;
        // Tries the plain name first, then suffixes 2, 3 and so on, until a file does not exist.
        while (file.exists()) {
            file = new File(parent, makeFileName(fileName, "" + i + ""));
            i++;
        }
        return file;
    }

    public static final String truncateToBytes(int maxBytes, String str) {
        int byteCount = 0;
        int index = 0;
        // Steps by code point, so a surrogate pair is never split.
        for (; index < str.length(); index = Character.charCount(Character.codePointAt(str, index)) + index) {
            String substring = str.substring(index, Character.charCount(Character.codePointAt(str, index)) + index);
            byte[] bytes = substring.getBytes(Charsets.a);
            bytes.getClass();
            byteCount += bytes.length;
            // Example: with maxBytes 5 and three code points of 2 bytes each, the third raises the
            // count to 6, so the loop stops and the first two are returned. A negative limit
            // returns an empty string.
            if (byteCount > maxBytes) {
                break;
            }
        }
        return str.substring(0, index);
    }
}
