/*
 * An immutable value that describes one bubble. It holds an id, kind and text; optional title,
 * session id, host, detail and animation; and an untilMs time. It offers a masked copy for
 * replacing text or untilMs, plus value equality, hashing and a text form over all nine fields.
 */
package unnamed;

public final class PetBubble {
    public final ApprovalPrompt animation;
    public final String detail;
    public final String host;
    public final String id;
    public final String kind;
    public final String sessionId;
    public final String text;
    public final String title;
    public final long untilMs;

    public PetBubble(String id, String kind, String text, String title, String sessionId, String host, long untilMs, String detail, ApprovalPrompt animation) {
        this.id = id;
        this.kind = kind;
        this.text = text;
        this.title = title;
        this.sessionId = sessionId;
        this.host = host;
        this.untilMs = untilMs;
        this.detail = detail;
        this.animation = animation;
    }

    /**
     * A set mask bit keeps the existing value and a clear bit takes the new one: bit 4 covers text
     * and bit 64 covers untilMs. Mask 4 keeps the text and uses newUntilMs, mask 68 copies both
     * unchanged, and mask 0 replaces both. All other fields are always copied from the source.
     */
    public static PetBubble copy$default(PetBubble petBubble, String newText, long newUntilMs, int mask) {
        String id = petBubble.id;
        String kind = petBubble.kind;
        String text = (mask & 4) != 0 ? petBubble.text : newText;
        String title = petBubble.title;
        String sessionId = petBubble.sessionId;
        String host = petBubble.host;
        long untilMs = (mask & 64) != 0 ? petBubble.untilMs : newUntilMs;
        String detail = petBubble.detail;
        ApprovalPrompt approvalPrompt = petBubble.animation;
        petBubble.getClass();
        return new PetBubble(id, kind, text, title, sessionId, host, untilMs, detail, approvalPrompt);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof PetBubble) {
                PetBubble petBubble = (PetBubble) obj;
                // id, kind and text are compared with equals, so they must be non-null on this
                // object or the call throws. The other strings and animation use null-aware
                // equality, and untilMs is compared numerically.
                if (this.id.equals(petBubble.id) && this.kind.equals(petBubble.kind) && this.text.equals(petBubble.text) && Equality.areEqual(this.title, petBubble.title) && Equality.areEqual(this.sessionId, petBubble.sessionId) && Equality.areEqual(this.host, petBubble.host) && this.untilMs == petBubble.untilMs && Equality.areEqual(this.detail, petBubble.detail) && Equality.areEqual(this.animation, petBubble.animation)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in constructor order with a multiplier of 31. Null optional fields
        // contribute 0, and untilMs is mixed in through combineLong just before detail.
        int combine = IdGenerator.combine(IdGenerator.combine(this.id.hashCode() * 31, 31, this.kind), 31, this.text);
        String title = this.title;
        int titleHash = (combine + (title == null ? 0 : title.hashCode())) * 31;
        String sessionId = this.sessionId;
        int sessionHash = (titleHash + (sessionId == null ? 0 : sessionId.hashCode())) * 31;
        String host = this.host;
        int hostHash = (sessionHash + (host == null ? 0 : host.hashCode())) * 31;
        String detail = this.detail;
        int combineLong = (IdGenerator.combineLong(this.untilMs, hostHash, 31) + (detail == null ? 0 : detail.hashCode())) * 31;
        ApprovalPrompt approvalPrompt = this.animation;
        return combineLong + (approvalPrompt != null ? approvalPrompt.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Lists the fields in constructor order.
        StringBuilder startBuilder = IdGenerator.startBuilder("PetBubble(id=", this.id, ", kind=", this.kind, ", text=");
        IdGenerator.appendFields(startBuilder, this.text, ", title=", this.title, ", sessionId=");
        IdGenerator.appendFields(startBuilder, this.sessionId, ", host=", this.host, ", untilMs=");
        startBuilder.append(this.untilMs);
        startBuilder.append(", detail=");
        startBuilder.append(this.detail);
        startBuilder.append("");
        startBuilder.append(this.animation);
        startBuilder.append(")");
        return startBuilder.toString();
    }
}
