package unnamed;

import android.net.Uri;

import java.util.List;

/** Reads the reminder URIs ReminderKey.toUri writes: dsh-reminder://<authority>/<taskId>/<revision>. */
public final class UriParser {
    private UriParser() {
    }

    /** The key a URI of the given authority names, or null for any other URI. */
    public static ReminderKey parseKey(Uri uri, String authority) {
        if (uri == null || !"dsh-reminder".equals(uri.getScheme()) || !authority.equals(uri.getAuthority())) {
            return null;
        }
        List<String> segments = uri.getPathSegments();
        if (segments.size() != 2 || segments.get(0).length() == 0) {
            return null;
        }
        long revision;
        try {
            revision = Long.parseLong(segments.get(1));
        } catch (NumberFormatException e) {
            return null;
        }
        if (revision < 1L) {
            return null;
        }
        return new ReminderKey(revision, segments.get(0));
    }
}
