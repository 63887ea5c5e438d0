/*
 * Value type whose equality covers all four fields.
 */
package unnamed;

/** A skill's name, body and fingerprint, with the id of the draft it belongs to, if any. */
public final class PhoneSkillBase {
    public final String name;
    public final String body;
    public final String fingerprint;
    public final String draftId;

    public PhoneSkillBase(String name, String body, String fingerprint, String draftId) {
        this.name = name;
        this.body = body;
        this.fingerprint = fingerprint;
        this.draftId = draftId;
    }

    @Override public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PhoneSkillBase)) return false;
        PhoneSkillBase other = (PhoneSkillBase) o;
        // name, body and fingerprint are compared with equals() and must not be null on this side;
        // draftId may be null and is compared through Objects2.equal.
        return name.equals(other.name) && body.equals(other.body) && fingerprint.equals(other.fingerprint)
            && Objects2.equal(draftId, other.draftId);
    }

    @Override public final int hashCode() {
        // The name hash is multiplied by 31, then body and fingerprint are folded in by
        // ErrorReporter.combine; draftId's hash is added last, with null counting as 0.
        int hash = ErrorReporter.combine(ErrorReporter.combine((name.hashCode() * 31), 31, body), 31, fingerprint);
        return hash + (draftId == null ? 0 : draftId.hashCode());
    }

    @Override public final String toString() {
        return ErrorReporter.begin("PhoneSkillBase(name=", name, ", body=", body, ", fingerprint=").append(fingerprint).append(", draftId=").append(draftId)
            .append(")").toString();
    }
}
