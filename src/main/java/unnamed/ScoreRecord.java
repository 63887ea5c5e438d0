package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A skill's stored record (.state.json): SKILL.md body, status, last update, earlier versions,
 * script, and while a write is pending the previous body and script. A record without
 * scoringVersion 1 in its status is scored the legacy way.
 */
public final class ScoreRecord {
    public final String name;
    public final String body;
    public final PhoneSkillStatus status;
    public final long updated;
    public final List versions;
    public final Map script;
    public final String previous;
    public final String previousScript;
    public final boolean statusOnly;
    public final boolean legacyScoring;

    public ScoreRecord(String name, String body, PhoneSkillStatus status, long updated, List versions, Map script,
            String previous, String previousScript, boolean statusOnly, boolean legacyScoring) {
        this.name = name;
        this.body = body;
        this.status = status;
        this.updated = updated;
        this.versions = versions;
        this.script = script;
        this.previous = previous;
        this.previousScript = previousScript;
        this.statusOnly = statusOnly;
        this.legacyScoring = legacyScoring;
    }

    /**
     * Copy where bit i of mask keeps field i (0 name, 1 body, 2 status, 3 updated, 4 versions,
     * 5 script, 6 previous, 7 previousScript, 8 statusOnly, 9 legacyScoring); a cleared
     * legacyScoring bit gives false.
     */
    public static ScoreRecord copy$default(ScoreRecord record, String body, PhoneSkillStatus status, long updated, List versions,
            Map script, String previous, String previousScript, boolean statusOnly, int mask) {
        return new ScoreRecord(
                record.name,
                (mask & 2) != 0 ? record.body : body,
                (mask & 4) != 0 ? record.status : status,
                (mask & 8) != 0 ? record.updated : updated,
                (mask & 16) != 0 ? record.versions : versions,
                (mask & 32) != 0 ? record.script : script,
                (mask & 64) != 0 ? record.previous : previous,
                (mask & 128) != 0 ? record.previousScript : previousScript,
                (mask & 256) != 0 ? record.statusOnly : statusOnly,
                (mask & 512) != 0 && record.legacyScoring);
    }

    public static ScoreRecord copy(ScoreRecord record, String body, PhoneSkillStatus status, long updated, List versions,
            Map script, String previous, String previousScript, boolean statusOnly, int mask) {
        return copy$default(record, body, status, updated, versions, script, previous, previousScript, statusOnly, mask);
    }

    /** The map written to .state.json and read back by SkillStore2.readRecord. */
    public final LinkedHashMap<String, Object> toMap() {
        LinkedHashMap<String, Object> statusMap = new LinkedHashMap<>(this.status.toMap());
        if (!this.legacyScoring) {
            statusMap.put("scoringVersion", Long.valueOf(1L));
        }
        ArrayList<Object> versionMaps = new ArrayList<>(this.versions.size());
        for (Object version : this.versions) {
            versionMaps.add(((SkillVersion) version).toMap());
        }
        LinkedHashMap<String, Object> map = new LinkedHashMap<>();
        map.put("body", this.body);
        map.put("status", statusMap);
        map.put("updated", Long.valueOf(this.updated));
        map.put("versions", versionMaps);
        map.put("script", this.script);
        map.put("previous", this.previous);
        map.put("previousScript", this.previousScript);
        if (this.statusOnly) {
            map.put("statusOnly", Boolean.TRUE);
        }
        return map;
    }
}
