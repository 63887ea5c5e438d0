package unnamed;

/** Text shown in statuses and logs: cut short, and nothing typed into a secret field. */
public final class TextSafety {
    private TextSafety() {
    }

    /** The first max chars, with an ellipsis after them when the text is longer. */
    public static String ellipsize(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max) + "\u2026";
    }

    /** A password, PIN, verification-code or payment field: what is typed there is never shown or typed by DSH. */
    public static boolean isSecretField(TextSource target) {
        return target != null && (target.password || target.secret);
    }
}
