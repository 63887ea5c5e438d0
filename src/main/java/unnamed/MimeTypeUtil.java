package unnamed;

/**
 * What a MIME type says about a track: its top-level type and the track type it is played as
 * (1 audio, 2 video, 3 text, 4 image, 5 metadata, 6 camera motion, -1 unknown).
 */
public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    private static String topLevelType(String mimeType) {
        if (mimeType == null) {
            return null;
        }
        int slash = mimeType.indexOf('/');
        return slash == -1 ? null : mimeType.substring(0, slash);
    }

    public static boolean isImage(String mimeType) {
        return "image".equals(topLevelType(mimeType));
    }

    public static int getTrackType(String mimeType) {
        if (mimeType == null || mimeType.isEmpty()) {
            return -1;
        }
        String topLevel = topLevelType(mimeType);
        if ("audio".equals(topLevel)) {
            return 1;
        }
        if ("video".equals(topLevel)) {
            return 2;
        }
        if ("text".equals(topLevel) || mimeType.equals("application/cea-608") || mimeType.equals("application/cea-708")
                || mimeType.equals("application/x-mp4-cea-608") || mimeType.equals("application/x-subrip")
                || mimeType.equals("application/ttml+xml") || mimeType.equals("application/x-quicktime-tx3g")
                || mimeType.equals("application/x-mp4-vtt") || mimeType.equals("application/x-rawcc")
                || mimeType.equals("application/vobsub") || mimeType.equals("application/pgs")
                || mimeType.equals("application/dvbsubs")) {
            return 3;
        }
        if ("image".equals(topLevel)) {
            return 4;
        }
        if (mimeType.equals("application/id3") || mimeType.equals("application/x-emsg") || mimeType.equals("application/x-scte35")
                || mimeType.equals("application/x-icy")) {
            return 5;
        }
        if (mimeType.equals("application/x-camera-motion")) {
            return 6;
        }
        return -1;
    }
}
