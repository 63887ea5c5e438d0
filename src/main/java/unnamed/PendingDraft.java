package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A skill draft waiting in drafts.json to be accepted: its document, source and task origin, when
 * it was made, the SKILL.md it would replace, that file's fingerprint and its script.
 */
public final class PendingDraft {
    public final String id;
    public final PhoneSkillDocument document;
    public final OutcomeContext from;
    public final Long createdAt;
    public final String source;
    public final String original;
    public final String baseFingerprint;
    public final Map script;

    public PendingDraft(String id, PhoneSkillDocument document, OutcomeContext from, Long createdAt, String source,
            String original, String baseFingerprint, Map script) {
        this.id = id;
        this.document = document;
        this.from = from;
        this.createdAt = createdAt;
        this.source = source;
        this.original = original;
        this.baseFingerprint = baseFingerprint;
        this.script = script;
    }

    /** The draft as skills.list lists it. */
    public final LinkedHashMap<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("id", this.id);
        map.put("name", this.document.name);
        map.put("source", this.source);
        map.put("learnedFrom", this.from != null ? this.from.summary() : null);
        map.put("createdAt", this.createdAt);
        return map;
    }

    /** The draft's SKILL.md, in the trial state a skill not yet accepted has. */
    public final String body() {
        return this.document.toMarkdown("trial", this.source, this.from);
    }
}
