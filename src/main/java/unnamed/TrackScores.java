package unnamed;

import android.text.TextUtils;

import java.util.Comparator;

/** How well a track's language matches a wanted one (ExoPlayer's DefaultTrackSelector scoring). */
public final class TrackScores {
    /** The order formats' values are compared in: natural. */
    public static final Comparator defaultOrdering = Comparator.naturalOrder();

    private TrackScores() {
    }

    /** null for an empty or undetermined ("und") language, else the language itself. */
    public static String normalizeLanguage(String language) {
        return TextUtils.isEmpty(language) || TextUtils.equals(language, "und") ? null : language;
    }

    /**
     * 4 for the same language, 3 when one tag starts with the other, 2 for the same main language,
     * 1 for a format without a language when that is allowed, else 0.
     */
    public static int languageScore(VideoFormat format, String language, boolean allowUndetermined) {
        if (!TextUtils.isEmpty(language) && language.equals(format.language)) {
            return 4;
        }
        String wanted = normalizeLanguage(language);
        String own = normalizeLanguage(format.language);
        if (own == null || wanted == null) {
            return allowUndetermined && own == null ? 1 : 0;
        }
        if (own.startsWith(wanted) || wanted.startsWith(own)) {
            return 3;
        }
        String ownMain = own.split("-", 2)[0];
        String wantedMain = wanted.split("-", 2)[0];
        return ownMain.equals(wantedMain) ? 2 : 0;
    }
}
