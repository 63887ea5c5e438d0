package unnamed;

import android.webkit.MimeTypeMap;

import java.util.Locale;
import java.util.regex.Pattern;

/** MIME types and file names for files handed to other apps or written to shared storage. */
public final class MimeUtils {
    private static final Pattern UNSAFE = Pattern.compile("[\\u0000-\\u001f\\u007f\\\\/:*?\"<>|]");

    private MimeUtils() {
    }

    /** The given type when it names one, else the type of the name's extension, else octet-stream. */
    public static String resolveMimeType(String mime, String name) {
        if (mime != null && mime.trim().length() != 0 && !mime.contains("*")) {
            return mime;
        }
        int dot = name.lastIndexOf('.');
        if (dot >= 0 && dot < name.length() - 1) {
            String fromExtension = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ROOT));
            if (fromExtension != null) {
                return fromExtension;
            }
        }
        return "application/octet-stream";
    }

    /** The last path segment with separators, reserved and control characters replaced by "_". */
    public static String safeFileName(String name) {
        int slash = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
        String base = UNSAFE.matcher(name.substring(slash + 1)).replaceAll("_").trim();
        if (base.length() == 0 || base.equals(".") || base.equals("..")) {
            return "file";
        }
        return base;
    }
}
