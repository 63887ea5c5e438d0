/*
 * Holds one saved phone skill: its document, status, origin, history, fingerprint and optional
 * script. buildBody and formatScript render the document to markdown, the latter with a fixed
 * trial state and learned source and with the script embedded. toMap flattens the fields into a
 * map and adds the rendered body and raw collections only when detailed is set. equals, hashCode
 * and toString cover all eight fields.
 */
package unnamed;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Map;

public final class PhoneSkillSaved {
    public final PhoneSkillDocument document;

    public final String source;

    /**
     * May be null; toMap then leaves out learnedFrom, and hashCode counts it as 0.
     */
    public final OutcomeContext from;

    public final PhoneSkillStatus status;

    public final long updatedAt;

    public final ArrayList history;

    public final String fingerprint;

    /**
     * May be null; toMap then reports hasScript as false with empty scriptParameters, and hashCode
     * counts it as 0.
     */
    public final Map script;

    public PhoneSkillSaved(PhoneSkillDocument document, String source, OutcomeContext from, PhoneSkillStatus status, long updatedAt, ArrayList history, String fingerprint, Map script) {
        this.document = document;
        this.source = source;
        this.from = from;
        this.status = status;
        this.updatedAt = updatedAt;
        this.history = history;
        this.fingerprint = fingerprint;
        this.script = script;
    }

    public final String buildBody() {
        // Renders with the stored status state, source and origin, unlike formatScript, which
        // always passes trial, learned and no origin.
        return document.toMarkdown(status.state, source, from);
    }

    public final String formatScript() {
        return ScriptEmbedder.embed(document.toMarkdown("trial", "learned", null), script);
    }

    public final Map toMap(boolean detailed) {
        ArgumentMap map = new ArgumentMap();
        PhoneSkillDocument document = this.document;
        map.put("name", document.name);
        map.put("display", document.display);
        map.put("description", document.description);
        map.put("whenToUse", document.whenToUse);
        map.put("apps", document.apps);
        map.put("source", this.source);

        PhoneSkillStatus status = this.status;
        map.put("state", status.state);
        map.put("uses", status.uses);
        map.put("recent", status.recent);
        map.put("updatedAt", this.updatedAt);
        map.put("suspensionReason", status.suspensionReason);
        map.put("needsRelearn", status.needsRelearn);

        Map argumentMap = this.script;
        // True for any non-null script, even an empty one.
        map.put("hasScript", argumentMap != null);

        Object parameters;
        // Falls back to an empty list when there is no script, or when "parameters" is
        // missing or null.
        if (argumentMap == null || (parameters = argumentMap.get("parameters")) == null) {
            parameters = EmptyList.INSTANCE;
        }
        map.put("scriptParameters", parameters);

        OutcomeContext from = this.from;
        if (from != null) {
            map.put("learnedFrom", from.summary());
        }

        // Only detailed maps pay for rendering the markdown body; for example toMap(false) still
        // carries hasScript and scriptParameters but not the script itself.
        if (detailed) {
            map.put("body", buildBody());
            map.put("sections", document.sections);
            map.put("history", this.history);
            map.put("script", argumentMap);
        }

        return map.build();
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (other instanceof PhoneSkillSaved) {
            PhoneSkillSaved that = (PhoneSkillSaved) other;

            // history and fingerprint have equals called on them directly, so equality needs them
            // non-null, while updatedAt is compared by value and the other fields go through
            // areEqual.
            return Equality.areEqual(this.document, that.document) && Equality.areEqual(this.source, that.source) && Equality.areEqual(this.from, that.from) && Equality.areEqual(this.status, that.status) && this.updatedAt == that.updatedAt && this.history.equals(that.history) && this.fingerprint.equals(that.fingerprint) && Equality.areEqual(this.script, that.script);
        }

        return false;
    }


    @Override
    public final int hashCode() {
        // Folds the fields in the same order that equals compares them, multiplying by 31 between
        // steps; document, status and history are dereferenced here, so they must be non-null.
        int hash = IdGenerator.mixString(this.document.hashCode() * 31, 31, this.source);

        OutcomeContext from = this.from;
        int fromHash = from == null ? 0 : from.hashCode();
        hash += fromHash;
        hash *= 31;

        int statusHash = this.status.hashCode();
        hash += statusHash;
        hash *= 31;

        hash = IdGenerator.mixLong(this.updatedAt, hash, 31);

        hash += this.history.hashCode();
        hash *= 31;

        hash = IdGenerator.mixString(hash, 31, this.fingerprint);

        Map script = this.script;
        int scriptHash = script != null ? script.hashCode() : 0;
        return hash + scriptHash;
    }

    @Override
    public final String toString() {
        return "PhoneSkillSaved(" + "document=" + this.document + ", source=" + this.source + ", from=" + this.from + ", status=" + this.status + ", updatedAt=" + this.updatedAt + ", history=" + this.history + ", fingerprint=" + this.fingerprint + ", script=" + this.script + ")";
    }

}
