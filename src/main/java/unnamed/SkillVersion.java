package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** An earlier version of a skill: when it was replaced, its SKILL.md body and its script. */
public final class SkillVersion {
    public final long at;
    public final String body;
    public final Map script;

    public SkillVersion(long at, String body, Map script) {
        this.at = at;
        this.body = body;
        this.script = script;
    }

    public final LinkedHashMap<String, Object> toMap() {
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("at", Long.valueOf(this.at));
        map.put("body", this.body);
        map.put("script", this.script);
        return map;
    }
}
