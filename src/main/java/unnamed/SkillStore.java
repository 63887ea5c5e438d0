/*
 * Loads, checks and repairs a JSON record of per-skill counters and in-flight invocations kept for
 * one owner process. sync reads the raw text once through loader, and parseState validates it
 * against a strict schema into a SkillSnapshot. Invocations recorded under any other process id
 * are then closed out: removed from the active list, their skill's last state set, and the result
 * re-encoded and written through saver. The loaded, failed and pending fields carry state between
 * calls; pending holds a repair payload until save succeeds.
 */
package unnamed;

import java.io.Serializable;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SkillStore {
    /**
     * Lowercase hex patterns: 32 characters for owner, revision, invocation and process ids, 64
     * for digests, and phone-task- followed by 32 for skill names.
     */
    public static final FileNameSanitizer hash32Pattern = new FileNameSanitizer("[a-f0-9]{32}");
    public static final FileNameSanitizer hash64Pattern = new FileNameSanitizer("[a-f0-9]{64}");
    public static final FileNameSanitizer phoneTaskPattern = new FileNameSanitizer("phone-task-[a-f0-9]{32}");
    /**
     * Set once a load has produced a snapshot, even if the repair save afterwards fails.
     */
    public boolean loaded;
    /**
     * Set when loading or parsing threw; every later sync then returns false without trying again.
     */
    public boolean failed;
    public final PhoneControllerTask loader;
    public final TaskCommandHandler saver;
    public final String ownerId;
    /**
     * Repair payload still waiting for a successful save; cleared only by save.
     */
    public SavePayload pending;
    public final Object lock;

    public SkillStore(PhoneControllerTask loader, TaskCommandHandler saver, String ownerId) {
        this.loader = loader;
        this.saver = saver;
        this.ownerId = ownerId;
        this.lock = new Object();
        // ownerId must match the 32-character lowercase hex pattern; any other id fails the
        // requirement in the constructor.
        if (!hash32Pattern.matches(ownerId)) {
            Logger.illegalArgument("Failed requirement.");
            throw null;
        }
    }

    /**
     * Each check stops parsing: type mismatches are reported through Failures.illegalState and
     * rule violations through Logger.illegalArgument, and in either case no snapshot is returned.
     */
    public static SkillSnapshot parseState(String rawJson) {
        byte[] bytes = rawJson.getBytes(Charsets.a);
        // The encoded text may be at most 262144 bytes (256 KiB); one byte more is rejected before
        // JSON parsing starts.
        if (bytes.length > 262144) {
            Logger.illegalArgument("Failed requirement.");
            return null;
        }
        Serializable parsed = JsonCodec.parse(rawJson);
        Map root = parsed instanceof Map ? (Map) parsed : null;
        if (root == null) {
            Failures.illegalState("invalid");
            return null;
        }
        // The root must have exactly the keys version, skills and active, compared as sets so that
        // missing and extra keys both fail, and version must be 1.
        if (!Equality.areEqual(root.keySet(), ArrayOps.setOf(new String[]{"version", "skills", "active"}))
                || SharingStrategy.asLong(root.get("version")) != 1L) {
            Logger.illegalArgument("Failed requirement.");
            return null;
        }
        Object skillsValue = root.get("skills");
        List skills = skillsValue instanceof List ? (List) skillsValue : null;
        if (skills == null) {
            Failures.illegalState("invalid");
            return null;
        }
        Object activeValue = root.get("active");
        List active = activeValue instanceof List ? (List) activeValue : null;
        if (active == null) {
            Failures.illegalState("invalid");
            return null;
        }
        // At most 256 entries in each list, so 257 skills are rejected.
        if (skills.size() > 256 || active.size() > 256) {
            Logger.illegalArgument("Failed requirement.");
            return null;
        }
        // Insertion-ordered, so the re-encoding in sync writes skills back in file order.
        Map counts = new LinkedHashMap<>();
        for (Object item : skills) {
            Map skillMap = item instanceof Map ? (Map) item : null;
            if (skillMap == null) {
                Failures.illegalState("invalid");
                return null;
            }
            if (!Equality.areEqual(skillMap.keySet(),
                    ArrayOps.setOf(new String[]{"name", "revision", "digest", "successes", "failures", "streak",
                            "last"}))) {
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            SkillRef ref = parseKey(skillMap);
            // Two entries with the same name, revision and digest are rejected, so each key has
            // exactly one counter record.
            if (counts.containsKey(ref)) {
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            Object lastName = skillMap.get("last");
            TaskState last;
            // A null last stays null, while a name that matches no TaskState constant is invalid.
            if (lastName != null) {
                // look the stored state up by its enum name
                EntryList states = (EntryList) TaskState.getEntries();
                EntryListIterator iterator = new EntryListIterator(states);
                Object match;
                do {
                    if (!iterator.hasNext()) {
                        match = null;
                        break;
                    }
                    match = iterator.next();
                } while (!Equality.areEqual(((TaskState) match).name(), lastName));
                last = (TaskState) match;
                if (last == null) {
                    Failures.illegalState("invalid");
                    return null;
                }
            } else {
                last = null;
            }
            long failures;
            long streak;
            RequestCounts requestCounts = new RequestCounts(SharingStrategy.asLong(skillMap.get("successes")),
                    failures = SharingStrategy.asLong(skillMap.get("failures")),
                    streak = SharingStrategy.asLong(skillMap.get("streak")), last);
            // A streak may not exceed the failure count: failures 2 with streak 3 is rejected,
            // while streak 2 is accepted.
            if (streak > failures) {
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            counts.put(ref, requestCounts);
        }
        Map invocations = new LinkedHashMap<>();
        for (Object item : active) {
            Map activeMap = item instanceof Map ? (Map) item : null;
            if (activeMap == null) {
                Failures.illegalState("invalid");
                return null;
            }
            if (!Equality.areEqual(activeMap.keySet(),
                    ArrayOps.setOf(new String[]{"name", "revision", "digest", "invocation", "process",
                            "dispatched"}))) {
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            SkillRef ref = parseKey(activeMap);
            Object invocationValue = activeMap.get("invocation");
            String invocation = invocationValue instanceof String ? (String) invocationValue : null;
            if (invocation == null) {
                Failures.illegalState("invalid");
                return null;
            }
            Object processValue = activeMap.get("process");
            String process = processValue instanceof String ? (String) processValue : null;
            if (process == null) {
                Failures.illegalState("invalid");
                return null;
            }
            Object dispatchedValue = activeMap.get("dispatched");
            Boolean dispatched = dispatchedValue instanceof Boolean ? (Boolean) dispatchedValue : null;
            if (dispatched == null) {
                Failures.illegalState("invalid");
                return null;
            }
            boolean isDispatched = dispatched;
            FileNameSanitizer idPattern = SkillStore.hash32Pattern;
            // Both ids must match the 32-hex pattern, the skill must already be listed under
            // skills, and each invocation id may appear only once; this lets sync look up counters
            // for any active entry.
            if (!(idPattern.matches(invocation) && idPattern.matches(process) && counts.containsKey(ref)
                    && !invocations.containsKey(invocation))) {
                Logger.illegalArgument("Failed requirement.");
                return null;
            }
            invocations.put(invocation, new ActiveInvocation(invocation, process, ref, isDispatched));
        }
        return new SkillSnapshot(counts, invocations);
    }

    /**
     * Builds the key fields shared by skill and active entries when re-encoding, matching the
     * fields parseKey reads.
     */
    public static Map toMap(SkillRef key) {
        return MapUtils.mapOf(new ObjectPair("name", key.name), new ObjectPair("revision", key.revision), new ObjectPair("digest", key.digest));
    }

    /**
     * All three fields must be strings and match their patterns: a name of phone-task- followed by
     * 32 hex digits, a 32-hex revision and a 64-hex digest.
     */
    public static SkillRef parseKey(Map map) {
        Object nameValue = map.get("name");
        String name = nameValue instanceof String ? (String) nameValue : null;
        if (name == null) {
            Failures.illegalState("invalid");
            return null;
        }
        Object revisionValue = map.get("revision");
        String revision = revisionValue instanceof String ? (String) revisionValue : null;
        if (revision == null) {
            Failures.illegalState("invalid");
            return null;
        }
        Object digestValue = map.get("digest");
        String digest = digestValue instanceof String ? (String) digestValue : null;
        if (digest == null) {
            Failures.illegalState("invalid");
            return null;
        }
        SkillRef key = new SkillRef(name, revision, digest);
        if (phoneTaskPattern.matches(name) && hash32Pattern.matches(revision) && hash64Pattern.matches(digest)) {
            return key;
        }
        Logger.illegalArgument("Failed requirement.");
        return null;
    }

    /**
     * Returns true when the state is loaded and nothing waits to be saved. The first successful
     * call does the load and repair. After a failed repair save, pending stays set and later calls
     * return false without saving again; after a load error, every call returns false.
     */
    public final boolean sync() {
        if (this.loaded) {
            if (this.pending != null) {
                return false;
            }
        } else {
            if (this.failed) {
                return false;
            }
            SkillSnapshot snapshot;
            try {
                String raw = (String) this.loader.invoke();
                // When the loader returns null, the store starts from empty skills and active
                // maps.
                if (raw != null) {
                    snapshot = parseState(raw);
                } else {
                    EmptyMapObject emptyMap = EmptyMapObject.INSTANCE;
                    snapshot = new SkillSnapshot(emptyMap, emptyMap);
                }
            } catch (Exception e) {
                this.failed = true;
                return false;
            }
            Map active = snapshot.active;
            // loaded is set before the repair is saved, so a failed save does not lead to another
            // load.
            this.loaded = true;
            // invocations left behind by other processes
            ArrayList stale = new ArrayList<>();
            for (Object value : active.values()) {
                if (!((ActiveInvocation) value).process.equals(this.ownerId)) {
                    stale.add(value);
                }
            }
            if (!stale.isEmpty()) {
                Map skills = new LinkedHashMap<>(snapshot.skills);
                AbstractMap remaining = new LinkedHashMap<>(active);
                int size = stale.size();
                for (int index = 0; index < size; index++) {
                    ActiveInvocation invocation = (ActiveInvocation) stale.get(index);
                    SkillRef key = invocation.key;
                    // parseState guarantees that every active key has a skills entry, so this
                    // lookup has a value.
                    RequestCounts counts = (RequestCounts) MapUtils.getValue(skills, key);
                    // A dispatched invocation may or may not have run, so its skill's last state
                    // becomes UNKNOWN, while an undispatched one becomes NOT_STARTED. Counts are
                    // copied unchanged: 3 successes, 1 failure and streak 1 stay 3, 1 and 1.
                    TaskState newState = invocation.dispatched ? TaskState.UNKNOWN : TaskState.NOT_STARTED;
                    skills.put(key, new RequestCounts(counts.successes, counts.failures, counts.streak, newState));
                    remaining.remove(invocation.invocation);
                }
                SkillSnapshot updated = new SkillSnapshot(skills, remaining);
                // The rebuilt document uses the same keys and version 1 that parseState requires,
                // so the saved text loads again.
                Integer version = 1;
                ObjectPair versionPair = new ObjectPair("version", version);
                ArrayList skillList = new ArrayList<>(skills.size());
                for (Map.Entry entry : (Set<Map.Entry>) skills.entrySet()) {
                    SkillRef key = (SkillRef) entry.getKey();
                    RequestCounts value = (RequestCounts) entry.getValue();
                    Map keyMap = toMap(key);
                    Long successes = value.successes;
                    Long failures = value.failures;
                    Long streak = value.streak;
                    TaskState last = value.last;
                    String lastName = last != null ? last.name() : null;
                    skillList.add(MapUtils.plus(keyMap, MapUtils.mapOf(new ObjectPair("successes", successes),
                            new ObjectPair("failures", failures), new ObjectPair("streak", streak),
                            new ObjectPair("last", lastName))));
                }
                ObjectPair skillsPair = new ObjectPair("skills", skillList);
                Iterable activeValues = updated.active.values();
                ArrayList activeList = new ArrayList<>(CollectionUtils.sizeOrDefault(activeValues));
                Iterator iterator = activeValues.iterator();
                while (iterator.hasNext()) {
                    ActiveInvocation invocation = (ActiveInvocation) iterator.next();
                    Map keyMap = toMap(invocation.key);
                    Boolean dispatched = invocation.dispatched;
                    activeList.add(MapUtils.plus(keyMap, MapUtils.mapOf(new ObjectPair("invocation", invocation.invocation),
                            new ObjectPair("process", invocation.process), new ObjectPair("dispatched", dispatched))));
                }
                String json = JsonCodec.encode(MapUtils.mapOf(versionPair, skillsPair, new ObjectPair("active", activeList)));
                this.pending = new SavePayload(updated, json);
                // A failed save leaves pending set and makes this call return false.
                if ((save(this.pending) ? SaveResult.SAVED : SaveResult.BLOCKED) != SaveResult.SAVED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Passes the JSON to the saver. Only a true result clears pending and returns true.
     */
    public final boolean save(SavePayload payload) {
        boolean saved = false;
        try {
            saved = (Boolean) this.saver.invoke(payload.json);
        } catch (Exception e) {
            // a failing saver counts as not saved
        }
        if (!saved) {
            return false;
        }
        SkillSnapshot savedSnapshot = payload.snapshot;
        this.pending = null;
        return true;
    }
}
