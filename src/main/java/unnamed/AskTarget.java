package unnamed;

/** Where an ask goes: the label the ask bar shows, and the chat session and host it opens. */
public final class AskTarget {
    public final String label;
    public final String sessionId;
    public final String host;

    public AskTarget(String label, String sessionId, String host) {
        this.label = label;
        this.sessionId = sessionId;
        this.host = host;
    }

    /** A target from Dart's reply map, or null without a label. */
    public static AskTarget from(Object value) {
        if (!(value instanceof java.util.Map)) {
            return null;
        }
        java.util.Map map = (java.util.Map) value;
        String label = PhoneFields.asString(map.get("label"));
        if (label == null) {
            return null;
        }
        return new AskTarget(label, PhoneFields.asString(map.get("sessionId")), PhoneFields.asString(map.get("host")));
    }
}
