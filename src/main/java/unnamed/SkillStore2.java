/*
 * Stores skills on disk in two places: score records as JSON under the state directory, and
 * installed skill files (SKILL.md, script.json, .state.json) under
 * homeDir/root/.dsh/skills/<name>. Every record change goes through a two-step commit.
 * writePending first writes <name>.pending, then commitRecord checks the installed files' SHA-256
 * hex against the fingerprints the record expects, archives up to five earlier versions, installs
 * the new files, and swaps the pending file for <name>.json. findRecord re-runs an interrupted
 * commit whenever it finds a leftover .pending file. The same state directory also holds
 * drafts.json (30-day expiry, last 20 kept) and knowledge.json (capped at 32768 bytes). Every file
 * write goes through writeAtomic.
 */
package unnamed;

import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CodingErrorAction;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class SkillStore2 {
    /**
     * Invoked only by normalizeName, which requires the returned document to keep the same name.
     */
    public final ActionDispatcher primaryStore;
    public final ActionDispatcher secondaryStore;
    /**
     * Read as a long on every use; loadDrafts subtracts 2592000000 from it for its 30-day cutoff,
     * so values are treated as milliseconds.
     */
    public final Function0 clock;
    public final Path homeDir;
    public final Path stateDir;

    public SkillStore2(File home, File state, ActionDispatcher primaryStore, ActionDispatcher secondaryStore) throws IOException {
        this.primaryStore = primaryStore;
        this.secondaryStore = secondaryStore;
        clock = CurrentTimeClock.INSTANCE;
        // The home path is made canonical here, so any symlinks in it are resolved. skillsDir
        // depends on this: it compares the canonical form of root/.dsh with the unresolved path,
        // and that only matches when the home itself is already canonical.
        homeDir = home.getCanonicalFile().toPath();
        // The state path is only made absolute and normalized, with no symlink resolution; each
        // later access to it uses NOFOLLOW_LINKS instead.
        stateDir = state.toPath().toAbsolutePath().normalize();
    }

    /**
     * Builds the read-only view of a record. The body must be present and must pass parseBody.
     * When the record is flagged legacyScoring, its status is replaced by a copied status before
     * it is returned. Versions are reduced to their timestamps, and the body fingerprint is what
     * later writes compare against the installed SKILL.md hash.
     */
    public static PhoneSkillSaved snapshotOf(ScoreRecord record) {
        String skillMd = record.body;
        if (skillMd == null) {
            Preconditions.fail();
            throw null;
        }
        Triple parsed = parseBody(skillMd);
        PhoneSkillDocument document = (PhoneSkillDocument) parsed.first;
        String source = (String) parsed.second;
        OutcomeContext from = (OutcomeContext) parsed.third;
        boolean migrated = record.legacyScoring;
        PhoneSkillStatus status = record.status;
        if (migrated) {
            status = PhoneSkillStatus.copy(status, null, 0L, null, false, EmptyList.INSTANCE, null, null, false, 239);
        }
        long updated = record.updated;
        List versions = record.versions;
        ArrayList arrayList = new ArrayList<>(CollectionUtils.size(versions));
        for (Object item : versions) {
            arrayList.add(Long.valueOf(((SkillVersion) item).at));
        }
        return new PhoneSkillSaved(document, source, from, status, updated, arrayList, Preconditions.fingerprint(skillMd), record.script);
    }

    /**
     * Fingerprints the script as JsonCodec would encode it; a null script gives null. commitRecord
     * writes script.json with the same encoding, so an unchanged script.json hashes to this same
     * value.
     */
    public static String scriptKey(Map script) {
        return script == null ? null : Preconditions.fingerprint(JsonCodec.encode(script));
    }

    /**
     * Serialises the status without its lastAccepted entry. clearState writes this text to
     * .state.json, and removeSkill compares that file's hash against the fingerprint of this text.
     */
    public static String stateJson(ScoreRecord record) {
        Map status = record.status.toMap();
        LinkedHashMap filtered = new LinkedHashMap<>();
        for (Object item : status.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            if (!Equality.equal(key, "lastAccepted")) {
                filtered.put(entry.getKey(), entry.getValue());
            }
        }
        return JsonCodec.encode(filtered);
    }

    /**
     * Reads the frontmatter fields and requires source to be exactly "learned" or "written"; any
     * other value, or a missing source, is logged and gives null. The returned triple is the
     * parsed document, the source, and an optional task origin.
     */
    public static Triple parseBody(String body) {
        List lines = SkillFrontmatterParser.splitLines(body);
        LinkedHashMap frontmatter = SkillFrontmatterParser.parseFields(SkillFrontmatterParser.findFrontmatterEnd(lines), lines);
        String source = (String) frontmatter.get("source");
        OutcomeContext context = null;
        if (source != null) {
            if (!source.equals("learned") && !source.equals("written")) {
                source = null;
            }
            if (source != null) {
                PhoneSkillDocument document = SkillFrontmatterParser.parseSkill(body);
                String origin = (String) frontmatter.get("learned-from");
                if (origin != null) {
                    // The part after the last '/' must parse as a long. For "runs/abc/17", taskId
                    // is 17 and the kept prefix is "runs/abc". An origin with no '/' yields ""
                    // here, so it fails as invalid.
                    Long taskId = IntParser.toLongOrNull(StringUtils.substringAfterLast(origin, '/', ""));
                    if (taskId == null) {
                        Logger2.log("invalid", "Invalid task origin.");
                        return null;
                    }
                    context = new OutcomeContext(taskId.longValue(), StringUtils.substringBeforeLast(origin, '/'));
                }
                return new Triple(document, source, context);
            }
        }
        Logger2.log("invalid", "Invalid source.");
        return null;
    }

    /**
     * The first entry of versions is the newest, because versionsWith prepends. Its timestamp
     * becomes the floor for the next version stamp; with no record or no versions the floor is -1.
     */
    public static List newOrigins(SkillStore2 store, ScoreRecord record) {
        SkillVersion latest;
        long previousAt;
        if (record != null && (latest = (SkillVersion) CollectionUtils.firstOrNull(record.versions)) != null) {
            previousAt = latest.at;
        } else {
            previousAt = -1L;
        }
        return store.versionsWith(record, previousAt);
    }

    // Writes to a temporary file next to the destination and moves it into place atomically.
    public static void writeAtomic(String text, Path destination) {
        try {
            // The temp file is created in the destination's own directory so the ATOMIC_MOVE below
            // stays on one file system.
            Path temp = Files.createTempFile(destination.getParent(), ".publish-", ".tmp");
            FileChannel channel;
            try {
                // If opening the channel fails, the just-created temp file is deleted before the
                // failure propagates.
                channel = FileChannel.open(temp, StandardOpenOption.WRITE, LinkOption.NOFOLLOW_LINKS);
            } catch (Throwable failure) {
                Files.deleteIfExists(temp);
                throw failure;
            }
            try {
                ByteBuffer buffer = ByteBuffer.wrap(text.getBytes(Charsets.UTF8));
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
                // Forces data and metadata to storage before the rename, so the destination never
                // points at a partially written file.
                channel.force(true);
            } catch (Throwable failure) {
                try {
                    // Closes the channel with the write failure attached to it, then deletes the
                    // temp file and rethrows.
                    Closeables2.closeWith(channel, failure);
                    throw failure;
                } catch (Throwable thrown) {
                    Files.deleteIfExists(temp);
                    throw thrown;
                }
            }
            try {
                channel.close();
                // REPLACE_EXISTING together with ATOMIC_MOVE swaps the new content in over any
                // existing file in one step.
                Files.move(temp, destination, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            } catch (Throwable failure) {
                Files.deleteIfExists(temp);
                throw failure;
            }
            // After a successful move the temp path is gone, so this call does nothing then.
            Files.deleteIfExists(temp);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Collects every directory entry into a list before closing the stream. If collecting fails,
     * the stream is closed with that failure attached and the failure is rethrown.
     */
    public static List listEntries(Path dir) throws IOException {
        DirectoryStream<Path> stream = Files.newDirectoryStream(dir);
        List list;
        try {
            list = CollectionUtils.toList(stream);
        } catch (Throwable failure) {
            Closeables2.closeWith(stream, failure);
            throw failure;
        }
        stream.close();
        return list;
    }

    /**
     * Decodes the option bits. Bit 4 drops scriptJson, a clear bit 8 marks the record statusOnly,
     * and a set bit 16 delays clearState until after the commit. Callers pass 24, which keeps
     * scriptJson, is not statusOnly and clears after; or 20, which drops scriptJson, is statusOnly
     * and clears after.
     */
    public static void writePending(SkillStore2 store, ScoreRecord record, String skillMd, String scriptJson, int options) {
        boolean clean;
        if ((options & 4) != 0) {
            scriptJson = null;
        }
        boolean statusOnly = (options & 8) == 0;
        if ((options & 16) != 0) {
            clean = false;
        } else {
            clean = true;
        }
        String body = record.body;
        if (body != null) {
            parseBody(body);
        }
        // skillMd and scriptJson go into the pending record as the fingerprints of the files it
        // expects to replace. commitRecord uses them to tell files it may overwrite from files
        // changed elsewhere.
        ScoreRecord pending = ScoreRecord.copy$default(record, null, null, 0L, null, null, skillMd, scriptJson, statusOnly, 575);
        if (clean) {
            store.clearState(pending);
        }
        // The pending file is written before any skill file changes. If the process stops midway,
        // findRecord sees the .pending file and repeats the commit.
        Path file = store.recordsDir().resolve(record.name + ".pending");
        writeAtomic(JsonCodec.encode(pending.toMap()), file);
        // commitRecord returns false, after deleting the pending file, when the installed files
        // match neither the new nor the expected fingerprints; that conflict is turned into a
        // failure here.
        if (!store.commitRecord(pending)) {
            Preconditions.fail();
            throw null;
        }
        if (!clean) {
            store.clearState(pending);
        }
    }

    /**
     * Expects the layout produced by record serialisation: a status map with scored, state, uses,
     * recent and proven, plus body, updated, versions and script. Numbers must decode as Long for
     * the casts to hold.
     */
    public static ScoreRecord readRecord(String name, Path path) {
        Map item = (Map) JsonCodec.decode(19, readText(path));
        Map status = (Map) item.get("status");
        List rawScored = (List) status.get("scored");
        ArrayList scoredValues = new ArrayList<>(CollectionUtils.size(rawScored));
        for (Object value : rawScored) {
            scoredValues.add((String) value);
        }
        String stateValue = (String) status.get("state");
        long usesValue = (Long) status.get("uses");
        List rawRecent = (List) status.get("recent");
        ArrayList recentValues = new ArrayList<>(CollectionUtils.size(rawRecent));
        for (Object value : rawRecent) {
            recentValues.add((String) value);
        }
        boolean proven = (Boolean) status.get("proven");
        String lastAcceptedValue = (String) status.get("lastAccepted");
        String suspensionReason = (String) status.get("suspensionReason");
        // A missing needsRelearn counts as false, as does a missing statusOnly below.
        boolean needsRelearn = Equality.equal(status.get("needsRelearn"), Boolean.TRUE);
        PhoneSkillStatus status2 = new PhoneSkillStatus(stateValue, usesValue, recentValues, proven, scoredValues, lastAcceptedValue, suspensionReason, needsRelearn);
        List rawVersions = (List) item.get("versions");
        ArrayList versions = new ArrayList<>(CollectionUtils.size(rawVersions));
        for (Object rawVersion : rawVersions) {
            Map version = (Map) rawVersion;
            long atValue = (Long) version.get("at");
            String versionBody = (String) version.get("body");
            Map versionScript = (Map) version.get("script");
            versions.add(new SkillVersion(atValue, versionBody, versionScript));
        }
        String body = (String) item.get("body");
        long updated = (Long) item.get("updated");
        Map script = (Map) item.get("script");
        String previous = (String) item.get("previous");
        String previousScript = (String) item.get("previousScript");
        boolean statusOnly = Equality.equal(item.get("statusOnly"), Boolean.TRUE);
        // Any scoringVersion other than 1, including a missing one, marks the record as legacy,
        // and snapshotOf then replaces its status.
        boolean legacyScoring = !Equality.equal(status.get("scoringVersion"), 1L);
        return new ScoreRecord(name, body, status2, updated, versions, script, previous, previousScript, statusOnly, legacyScoring);
    }

    /**
     * Creates only this one level with createDirectory, so the parent must already exist. A path
     * that exists but is not a real directory, such as a file or a symlink, is logged as invalid.
     */
    public static void ensureDir(Path dir) {
        try {
            if (!Files.exists(dir, LinkOption.NOFOLLOW_LINKS)) {
                Files.createDirectory(dir);
            }
            if (!Files.isDirectory(dir, LinkOption.NOFOLLOW_LINKS)) {
                Logger2.log("invalid", "Invalid skill directory.");
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Hashes the file in 8192-byte chunks without following a final symlink. The digest bytes are
     * formatted by the DispatchFunction and joined with no separator. The result is compared
     * against Preconditions.fingerprint values throughout.
     */
    public static String sha256Hex(Path path) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            InputStream stream = Files.newInputStream(path, LinkOption.NOFOLLOW_LINKS);
            try {
                byte[] buffer = new byte[8192];
                while (true) {
                    int count = stream.read(buffer);
                    if (count < 0) {
                        break;
                    }
                    digest.update(buffer, 0, count);
                }
            } catch (Throwable failure) {
                Closeables2.closeWith(stream, failure);
                throw failure;
            }
            stream.close();
            byte[] hash = digest.digest();
            return ArrayOps.joinToString(hash, "", new DispatchFunction(12), 30);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Reads the whole file as UTF-8 without following a final symlink, and closes the reader
     * whether or not the read succeeds.
     */
    public static String readText(Path path) {
        try {
            InputStream stream = Files.newInputStream(path, LinkOption.NOFOLLOW_LINKS);
            InputStreamReader reader = new InputStreamReader(stream, Charsets.UTF8);
            BufferedReader buffered = new BufferedReader(reader, 8192);
            String all;
            try {
                all = kotlin.io.TextStreamsKt.readText(buffered);
            } catch (Throwable failure) {
                Closeables2.closeWith(buffered, failure);
                throw failure;
            }
            buffered.close();
            return all;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Applies one outcome, "ok", "miss" or "void", to a record's status; any other outcome is
     * logged and gives null. Bit 4 of options ignores expected, and bit 16 forces relearn to
     * false. The result carries "suspended" or "promoted" when the state changed, and null
     * otherwise.
     */
    public static PhoneSkillResult recordOutcome(SkillStore2 store, String name, String outcome, PhoneSkillDocument expected, String expectedRevision, boolean relearn, int options) {
        PhoneSkillDocument expectedDocument = (options & 4) != 0 ? null : expected;
        boolean needsRelearn = (options & 16) != 0 ? false : relearn;
        ScoreRecord record = store.requireRecord(name);
        PhoneSkillSaved snapshot = snapshotOf(record);
        PhoneSkillStatus status = snapshot.status;
        // The caller's view must still match. The stored document must equal the expected one, and
        // formatScript must equal the expected revision when either is given; otherwise the call
        // fails.
        if (expectedDocument != null && !Equality.equal(snapshot.document, expectedDocument)
                || expectedRevision != null && !snapshot.formatScript().equals(expectedRevision)) {
            Preconditions.fail();
            throw null;
        }
        String state = status.state;
        if (ListFactory.of(new String[]{"ok", "miss", "void"}).contains(outcome)) {
            PhoneSkillStatus scoredStatus;
            // A suspended skill keeps its scores, uses and state unchanged. Only the needsRelearn
            // flag below can still change.
            if (state.equals("suspended")) {
                scoredStatus = status;
            } else {
                // Every outcome goes into recent, but "void" is left out of scored. Both lists are
                // cut to 5 entries.
                List recent = CollectionUtils.limitTo(5, CollectionUtils.withElement(outcome, status.recent));
                boolean isVoid = outcome.equals("void");
                List scored = status.scored;
                List nextScored = !isVoid ? CollectionUtils.limitTo(5, CollectionUtils.withElement(outcome, scored)) : scored;
                String nextState;
                if (outcome.equals("miss")) {
                    int misses = 0;
                    if (!nextScored.isEmpty()) {
                        Iterator iterator = nextScored.iterator();
                        while (iterator.hasNext()) {
                            // Guards the int counter against overflow while counting "miss"
                            // entries in the new scored list.
                            if (Equality.equal((String) iterator.next(), "miss") && ++misses < 0) {
                                ListFactory.throwCountOverflow();
                                throw null;
                            }
                        }
                    }
                    // Three misses among the recent scored outcomes suspend the skill.
                    if (misses >= 3) {
                        nextState = "suspended";
                    } else {
                        nextState = outcome.equals("ok") ? "active" : state;
                    }
                } else {
                    nextState = outcome.equals("ok") ? "active" : state;
                }
                // Each counted outcome adds one use. proven, once true, stays true, and any "ok"
                // sets the state to "active".
                long uses = status.uses + 1L;
                boolean proven = status.proven || outcome.equals("ok");
                scoredStatus = PhoneSkillStatus.copy(status, nextState, uses, recent, proven, nextScored, null,
                        nextState.equals("suspended") ? "misses" : null, false, 160);
            }
            // needsRelearn is sticky: it stays true once either the stored status or this call
            // sets it.
            PhoneSkillStatus updated = PhoneSkillStatus.copy(scoredStatus, null, 0L, null, false, null, null, null,
                    status.needsRelearn || needsRelearn, 127);
            String nextState = updated.state;
            PhoneSkillSaved saved = store.updateStatus(record, updated);
            // The change is reported against the record's stored state. Moving into "suspended" is
            // reported as "suspended"; any other state change, for example to "active", is
            // reported as "promoted".
            String change = !nextState.equals(record.status.state) ? nextState.equals("suspended") ? "suspended" : "promoted" : null;
            return new PhoneSkillResult(saved, change);
        }
        Logger2.log("invalid", "Invalid outcome.");
        return null;
    }

    /**
     * Replaces the script with the template's options. The stamp must carry the current
     * formatScript value and the record must already have a script.
     */
    public final void applyEdit(PhoneSkillReadStamp stamp, ScriptTemplate template) {
        String name = stamp.name;
        ScoreRecord record = requireRecord(name);
        Map current = record.script;
        PhoneSkillSaved snapshot = snapshotOf(record);
        if (!snapshot.formatScript().equals(stamp.fingerprint)) {
            Preconditions.fail();
            throw null;
        }
        if (current == null) {
            Preconditions.fail();
            throw null;
        }
        int version = ScriptParser.parseScript(current).version;
        // The template must be exactly one version ahead: a script at version 3 accepts only a
        // template at version 4. Integer.MAX_VALUE is rejected first so the increment cannot wrap.
        if (version == Integer.MAX_VALUE || template.version != ++version) {
            Preconditions.fail();
            throw null;
        }
        String skillMd = readSkillFile(name, "SKILL.md");
        String scriptJson = scriptKey(current);
        // Both installed files must still hash to what the record says; a SKILL.md or script.json
        // changed elsewhere fails the edit.
        if (!Equality.equal(skillMd, snapshot.fingerprint) || !Equality.equal(readSkillFile(name, "script.json"), scriptJson)) {
            Preconditions.fail();
            throw null;
        }
        Map options = template.options;
        // The current body and script are pushed onto versions by newOrigins, and updated is set
        // to the clock value.
        ScoreRecord pending = ScoreRecord.copy$default(record, null,
                PhoneSkillStatus.copy(record.status, null, 0L, null, false, null, null, null, false, 127),
                ((Number) this.clock.invoke()).longValue(), newOrigins(this, record), options, null, null, false, 963);
        writePending(this, pending, skillMd, scriptJson, 24);
        snapshotOf(pending);
    }

    /**
     * Returns the path for the name under skillsDir. It is only rejected, with a log and null,
     * when something exists there that is not a directory; a path that does not exist yet is
     * returned as is.
     */
    public final Path skillDir(String name) {
        Path skillDir = skillsDir().resolve(name);
        if (Files.exists(skillDir, LinkOption.NOFOLLOW_LINKS) && !Files.isDirectory(skillDir, LinkOption.NOFOLLOW_LINKS)) {
            Logger2.log("invalid", "Invalid skill directory.");
            return null;
        }
        return skillDir;
    }

    /**
     * Every body goes through parseBody before anything is written. The drafts are then stored as
     * one JSON list of plain maps, replacing drafts.json in a single atomic write.
     */
    public final void saveDrafts(List values) {
        Iterator iterator = values.iterator();
        while (iterator.hasNext()) {
            parseBody(((PendingDraft) iterator.next()).body());
        }
        Path root = this.stateDir;
        ensureDir(root);
        Path file = root.resolve("drafts.json");
        ArrayList items = new ArrayList<>(CollectionUtils.size(values));
        for (Object value : values) {
            PendingDraft draft = (PendingDraft) value;
            String id = draft.id;
            String body = draft.body();
            Long createdAt = draft.createdAt;
            String original = draft.original;
            String baseFingerprint = draft.baseFingerprint;
            Map script = draft.script;
            items.add(MapUtils.of(new ObjectPair("id", id), new ObjectPair("body", body), new ObjectPair("createdAt", createdAt),
                    new ObjectPair("original", original), new ObjectPair("baseFingerprint", baseFingerprint), new ObjectPair("script", script)));
        }
        writeAtomic(JsonCodec.encode(items), file);
    }

    /**
     * A record without a body keeps its versions unchanged, or gets an empty list when there is no
     * record. Otherwise the current body and script are prepended as a new version and only the 5
     * newest are kept.
     */
    public final List versionsWith(ScoreRecord record, long previousAt) {
        List versions;
        if ((record != null ? record.body : null) == null) {
            return (record == null || (versions = record.versions) == null) ? EmptyList.INSTANCE : versions;
        }
        // Keeps version stamps strictly increasing. If the newest version is at 1000 and the clock
        // reads 900, the new version is stamped 1001.
        long now = Math.max(((Number) this.clock.invoke()).longValue(), previousAt + 1L);
        return CollectionUtils.take(CollectionUtils.plus(ListFactory.single(new SkillVersion(now, record.body, record.script)), record.versions), 5);
    }

    /**
     * Sets a new script on a record. Both installed files must still match the record, and an
     * equal script returns the current snapshot without writing anything.
     */
    public final PhoneSkillSaved updateScript(ScoreRecord record, Map script) {
        PhoneSkillSaved snapshot = snapshotOf(record);
        String name = record.name;
        String skillMd = readSkillFile(name, "SKILL.md");
        Map current = record.script;
        String scriptJson = scriptKey(current);
        if (!Equality.equal(skillMd, snapshot.fingerprint) || !Equality.equal(readSkillFile(name, "script.json"), scriptJson)) {
            Preconditions.fail();
            throw null;
        }
        if (Equality.equal(script, current)) {
            return snapshot;
        }
        long at = ((Number) this.clock.invoke()).longValue();
        List origins = newOrigins(this, record);
        PhoneSkillStatus status = record.status;
        // Clearing the script also clears needsRelearn; setting a script keeps whatever the flag
        // was.
        PhoneSkillStatus updated = PhoneSkillStatus.copy(status, null, 0L, null, false, null, null, null,
                script != null && status.needsRelearn, 127);
        ScoreRecord pending = ScoreRecord.copy$default(record, null, updated, at, origins, script, null, null, false, 963);
        writePending(this, pending, skillMd, scriptJson, 24);
        return snapshotOf(pending);
    }

    /**
     * Writes a status change. An equal status writes nothing. Otherwise the body is rebuilt with
     * the new state, and the pending record is statusOnly (options 20), so commitRecord only
     * rewrites SKILL.md when its installed hash still equals the old fingerprint.
     */
    public final PhoneSkillSaved updateStatus(ScoreRecord record, PhoneSkillStatus status) {
        PhoneSkillSaved snapshot = snapshotOf(record);
        if (Equality.equal(snapshot.status, status)) {
            return snapshot;
        }
        ScoreRecord draft = ScoreRecord.copy$default(record, snapshot.document.toMarkdown(status.state, snapshot.source, snapshot.from),
                status, ((Number) this.clock.invoke()).longValue(), null, null, null, null, false, 497);
        writePending(this, draft, snapshot.fingerprint, null, 20);
        return snapshotOf(draft);
    }

    /**
     * The name must be valid both before and after primaryStore handles the document; any change
     * to the name is logged as invalid and gives null.
     */
    public final PhoneSkillDocument normalizeName(PhoneSkillDocument document) {
        if (!SkillFrontmatterParser.isValidName(document.name)) {
            Logger2.log("invalid", "Invalid skill name.");
            return null;
        }
        PhoneSkillDocument updated = (PhoneSkillDocument) this.primaryStore.invoke(document);
        if (updated.name.equals(document.name)) {
            return updated;
        }
        Logger2.log("invalid", "Invalid skill name.");
        return null;
    }

    /**
     * Reads drafts.json; a missing file means no drafts. Drafts at or before the 30-day cutoff,
     * and drafts whose id equals the current record's lastAccepted, are dropped.
     */
    public final List loadDrafts() {
        Path root = this.stateDir;
        ensureDir(root);
        Path file = root.resolve("drafts.json");
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            return EmptyList.INSTANCE;
        }
        List items = (List) JsonCodec.decode(19, readText(file));
        // Drafts older than 30 days are dropped.
        long cutoff = ((Number) this.clock.invoke()).longValue() - 2592000000L;
        ArrayList valid = new ArrayList<>();
        for (Object rawItem : items) {
            Map item = (Map) rawItem;
            long createdAt = (Long) item.get("createdAt");
            PendingDraft draft = null;
            if (createdAt > cutoff) {
                Triple parsed = parseBody((String) item.get("body"));
                PhoneSkillDocument document = (PhoneSkillDocument) parsed.first;
                String source = (String) parsed.second;
                OutcomeContext context = (OutcomeContext) parsed.third;
                String id = (String) item.get("id");
                ScoreRecord existing = findRecord(document.name);
                if (!Equality.equal(existing != null ? existing.status.lastAccepted : null, id)) {
                    // A kept draft without a task origin makes the whole load log and return null,
                    // not just skip that draft.
                    if (context == null) {
                        Logger2.log("invalid", "Missing task origin.");
                        return null;
                    }
                    draft = new PendingDraft(id, document, context, createdAt, source, (String) item.get("original"),
                            (String) item.get("baseFingerprint"), (Map) item.get("script"));
                }
            }
            if (draft != null) {
                valid.add(draft);
            }
        }
        // Only the last 20 surviving drafts are kept. If anything was dropped, for example 25
        // valid items cut to 20, the file is rewritten to match.
        List capped = CollectionUtils.takeLast(valid, 20);
        if (items.size() != capped.size()) {
            saveDrafts(capped);
        }
        return capped;
    }

    /**
     * Fails unless a record exists and still has a body; a record whose body is null counts as
     * absent.
     */
    public final ScoreRecord requireRecord(String name) {
        ScoreRecord found;
        ScoreRecord currentRecord = findRecord(name);
        if (currentRecord != null && (found = currentRecord.body == null ? null : currentRecord) != null) {
            return found;
        }
        Preconditions.fail();
        throw null;
    }

    /**
     * The .json file is written before the .pending file is deleted, so an interruption between
     * the two steps leaves the pending file for findRecord to commit again.
     */
    public final void commitPending(ScoreRecord record, Path pending) throws IOException {
        Path file = recordsDir().resolve(record.name + ".json");
        writeAtomic(JsonCodec.encode(ScoreRecord.copy$default(record, null, null, 0L, null, null, null, null, false, 575).toMap()), file);
        Files.delete(pending);
    }

    /**
     * Creates the state directory and then its records subdirectory on every call, since ensureDir
     * only makes one level at a time.
     */
    public final Path recordsDir() {
        Path root = this.stateDir;
        ensureDir(root);
        Path records = root.resolve("records");
        ensureDir(records);
        return records;
    }

    /**
     * Skills live under homeDir/root/.dsh. That directory must exist and must equal its own
     * canonical path, meaning no symlink inside it; otherwise a warning is logged and null is
     * returned.
     */
    public final Path skillsDir() {
        try {
            Path root = this.homeDir.resolve("root/.dsh");
            if (Files.isDirectory(root, LinkOption.NOFOLLOW_LINKS) && Equality.equal(root.toFile().getCanonicalFile().toPath(), root)) {
                Path skills = root.resolve("skills");
                ensureDir(skills);
                return skills;
            }
            Logger3.warn("Skill home is unavailable.");
            return null;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /** Whether anything (a skill directory or a stray file) already stands under the name. */
    public final boolean skillExists(String name) {
        return Files.exists(skillDir(name), LinkOption.NOFOLLOW_LINKS);
    }

    /**
     * Returns the SHA-256 hex of an installed file, or null when it is absent. A path that exists
     * but is not a regular file is logged and also gives null.
     */
    public final String readSkillFile(String name, String fileName) {
        Path file = skillDir(name).resolve(fileName);
        if (!Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            return null;
        }
        if (Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)) {
            return sha256Hex(file);
        }
        Logger2.log("invalid", "Invalid skill file.");
        return null;
    }

    /**
     * Builds the full index. Record names come from the .json and .pending files, with duplicates
     * merged and the names sorted: "foo.json" and "foo.pending" both give "foo" once. Because
     * findRecord runs for each name, any pending commits are finished as the index loads.
     */
    public final SkillIndex loadIndex() throws IOException {
        List entries = listEntries(recordsDir());
        ArrayList fileNames = new ArrayList<>(CollectionUtils.size(entries));
        for (Object entry : entries) {
            fileNames.add(((Path) entry).getFileName().toString());
        }
        ArrayList recordFiles = new ArrayList<>();
        for (Object item : fileNames) {
            String fileName = (String) item;
            if (StringUtils.endsWith(fileName, ".json", false) || StringUtils.endsWith(fileName, ".pending", false)) {
                recordFiles.add(item);
            }
        }
        ArrayList baseNames = new ArrayList<>(CollectionUtils.size(recordFiles));
        for (Object item : recordFiles) {
            baseNames.add(StringUtils.substringBeforeLast((String) item, '.'));
        }
        ArrayList validNames = new ArrayList<>();
        for (Object item : baseNames) {
            if (SkillFrontmatterParser.isValidName((String) item)) {
                validNames.add(item);
            }
        }
        Iterable names = CollectionUtils.sorted(CollectionUtils.toList(CollectionUtils.toSet(validNames)));
        ArrayList records = new ArrayList<>();
        for (Object item : names) {
            ScoreRecord record = findRecord((String) item);
            if (record != null) {
                records.add(record);
            }
        }
        ArrayList saved = new ArrayList<>();
        for (Object item : records) {
            if (((ScoreRecord) item).body != null) {
                saved.add(item);
            }
        }
        ArrayList snapshots = new ArrayList<>(CollectionUtils.size(saved));
        for (Object item : saved) {
            snapshots.add(snapshotOf((ScoreRecord) item));
        }
        // Records with no body but with kept versions are reported by name as orphaned.
        ArrayList removed = new ArrayList<>();
        for (Object item : records) {
            ScoreRecord record = (ScoreRecord) item;
            if (record.body == null && !record.versions.isEmpty()) {
                removed.add(item);
            }
        }
        ArrayList orphaned = new ArrayList<>(CollectionUtils.size(removed));
        for (Object item : removed) {
            orphaned.add(((ScoreRecord) item).name);
        }
        // An installed skill is any directory whose name fits the skill name pattern and which
        // holds a regular SKILL.md. It is listed with its path relative to the .dsh directory.
        List skillEntries = listEntries(skillsDir());
        ArrayList installed = new ArrayList<>();
        for (Object item : skillEntries) {
            Path path = (Path) item;
            String name = path.getFileName().toString();
            Map map;
            if (PhoneSkillDocument.skillNamePattern.matches(name)) {
                if (Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS) && Files.isRegularFile(path.resolve("SKILL.md"), LinkOption.NOFOLLOW_LINKS)) {
                    map = MapUtils.of(new ObjectPair("name", name), new ObjectPair("path", "skills/" + name + "/SKILL.md"));
                } else {
                    map = null;
                }
            } else {
                map = null;
            }
            if (map != null) {
                installed.add(map);
            }
        }
        List sortedInstalled = CollectionUtils.sortedWith(installed, new SortKeyFunction(21));
        return new SkillIndex(snapshots, loadDrafts(), sortedInstalled, orphaned);
    }

    /**
     * Loads the record for a name, preferring a pending record once its commit has finished. An
     * invalid name is logged and gives null.
     */
    public final ScoreRecord findRecord(String name) {
        if (!SkillFrontmatterParser.isValidName(name)) {
            Logger2.log("invalid", "Invalid skill name.");
            return null;
        }
        // A pending record is committed first; it wins when the commit succeeds.
        Path pending = recordsDir().resolve(name.concat(".pending"));
        if (Files.exists(pending, LinkOption.NOFOLLOW_LINKS)) {
            // If the commit fails, commitRecord has already deleted the pending file, so the
            // lookup falls back to the last committed .json.
            ScoreRecord record = readRecord(name, pending);
            if (commitRecord(record)) {
                return ScoreRecord.copy$default(record, null, null, 0L, null, null, null, null, false, 575);
            }
        }
        Path file = recordsDir().resolve(name.concat(".json"));
        if (Files.exists(file, LinkOption.NOFOLLOW_LINKS)) {
            return readRecord(name, file);
        }
        return null;
    }

    /**
     * Returns true at once when the record still has a body, without touching disk. Otherwise it
     * returns whether the skill directory still exists after cleanup.
     */
    public final boolean removeSkill(String name) throws IOException {
        ScoreRecord record = findRecord(name);
        if ((record != null ? record.body : null) != null) {
            return true;
        }
        Path skillDir = skillDir(name);
        if (record != null) {
            if (Files.exists(skillDir, LinkOption.NOFOLLOW_LINKS)) {
                Path stateFile = skillDir.resolve(".state.json");
                // .state.json is deleted only when it is the directory's sole entry and its hash
                // matches the record's current stateJson, so a state file with other content is
                // kept.
                if (Files.isRegularFile(stateFile, LinkOption.NOFOLLOW_LINKS) && Equality.equal(CollectionUtils.singleOrNull(listEntries(skillDir)), stateFile)) {
                    if (sha256Hex(stateFile).equals(Preconditions.fingerprint(stateJson(record)))) {
                        Files.delete(stateFile);
                    }
                }
                try {
                    Files.delete(skillDir);
                } catch (DirectoryNotEmptyException e) {
                    // Directories that still hold other files are left in place.
                }
            }
        }
        return Files.exists(skillDir, LinkOption.NOFOLLOW_LINKS);
    }

    /**
     * Does nothing unless the skill directory exists as a real directory. With a body, it rewrites
     * .state.json from the record; without one, it deletes that file and removes the directory if
     * it is now empty.
     */
    public final void clearState(ScoreRecord record) {
        try {
            Path skillDir = skillsDir().resolve(record.name);
            if (!Files.isDirectory(skillDir, LinkOption.NOFOLLOW_LINKS)) {
                return;
            }
            if (record.body == null) {
                Files.deleteIfExists(skillDir.resolve(".state.json"));
                try {
                    Files.delete(skillDir);
                } catch (DirectoryNotEmptyException e) {
                    // Directories that still hold other files are left in place.
                }
                return;
            }
            Path file = skillDir.resolve(".state.json");
            writeAtomic(stateJson(record), file);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Applies a pending record to the installed files. It returns false only on a conflict, with
     * the pending file deleted; on success it replaces the .pending file with <name>.json and
     * returns true.
     */
    public final boolean commitRecord(ScoreRecord record) {
        try {
            Path root = recordsDir();
            String name = record.name;
            String previousScript = record.previousScript;
            List versions = record.versions;
            String previous = record.previous;
            Map script = record.script;
            String body = record.body;
            Path pending = root.resolve(name + ".pending");
            // A statusOnly record touches only SKILL.md. The file is rewritten only when its hash
            // still equals previous and the new body differs from it; any other case commits the
            // record without changing files.
            if (record.statusOnly) {
                Path installedDir = skillsDir().resolve(name);
                if (Files.isDirectory(installedDir, LinkOption.NOFOLLOW_LINKS)) {
                    Path skill = installedDir.resolve("SKILL.md");
                    if (Files.isRegularFile(skill, LinkOption.NOFOLLOW_LINKS)) {
                        if (sha256Hex(skill).equals(previous)) {
                            if (!Preconditions.fingerprint(body).equals(previous)) {
                                writeAtomic(body, skill);
                            }
                        }
                    }
                }
                commitPending(record, pending);
                return true;
            }
            Path skillDir = skillDir(name);
            String currentSkill = readSkillFile(name, "SKILL.md");
            String skillFingerprint = body != null ? Preconditions.fingerprint(body) : null;
            boolean hasScript;
            // script.json is managed only when the new or the previous record has a script;
            // otherwise it is neither read nor deleted.
            if (script != null || previousScript != null) {
                hasScript = true;
            } else {
                hasScript = false;
            }
            String currentScript = hasScript ? readSkillFile(name, "script.json") : null;
            String scriptJson = scriptKey(script);
            // Files changed by someone else since the record was written abort the commit.
            if ((!Equality.equal(currentSkill, skillFingerprint) && !Equality.equal(currentSkill, previous))
                    || (!Equality.equal(currentScript, scriptJson) && !Equality.equal(currentScript, previousScript))) {
                Files.delete(pending);
                return false;
            }
            Path archiveRoot = skillsDir().resolve(".archive");
            Path archive;
            // An archive is created for a record with versions. An existing archive is also kept
            // for a record with no versions, so that its old files can be pruned below.
            if (versions.isEmpty() && !Files.exists(archiveRoot.resolve(name), LinkOption.NOFOLLOW_LINKS)) {
                archive = null;
            } else {
                ensureDir(archiveRoot);
                archive = archiveRoot.resolve(name);
                ensureDir(archive);
            }
            if (archive != null) {
                for (Object item : versions) {
                    SkillVersion version = (SkillVersion) item;
                    long at = version.at;
                    String versionBody = version.body;
                    Map versionScript = version.script;
                    // Archived files are named by version timestamp, such as 1001.md and
                    // 1001.script.json. A file is rewritten only when it is missing or its hash
                    // differs.
                    Path markdown = archive.resolve(at + ".md");
                    if (Files.isRegularFile(markdown, LinkOption.NOFOLLOW_LINKS)) {
                        if (!sha256Hex(markdown).equals(Preconditions.fingerprint(versionBody))) {
                            writeAtomic(versionBody, markdown);
                        }
                    } else {
                        writeAtomic(versionBody, markdown);
                    }
                    Path scriptFile = archive.resolve(version.at + ".script.json");
                    // A version without a script must have no archived script file, so any stale
                    // one is removed.
                    if (versionScript == null) {
                        Files.deleteIfExists(scriptFile);
                    } else {
                        if (!Files.isRegularFile(scriptFile, LinkOption.NOFOLLOW_LINKS) || !sha256Hex(scriptFile).equals(scriptKey(versionScript))) {
                            writeAtomic(JsonCodec.encode(versionScript), scriptFile);
                        }
                    }
                }
            }
            if (body == null) {
                if (Files.exists(skillDir, LinkOption.NOFOLLOW_LINKS)) {
                    Files.deleteIfExists(skillDir.resolve("SKILL.md"));
                    if (hasScript) {
                        Files.deleteIfExists(skillDir.resolve("script.json"));
                    }
                }
            } else {
                ensureDir(skillDir);
                // Files whose hash already equals the target are left alone, which keeps repeated
                // commits from rewriting them.
                if (!Equality.equal(currentSkill, skillFingerprint)) {
                    Path skill = skillDir.resolve("SKILL.md");
                    writeAtomic(body, skill);
                }
                if (hasScript) {
                    if (script == null) {
                        Files.deleteIfExists(skillDir.resolve("script.json"));
                    } else if (!Equality.equal(currentScript, scriptJson)) {
                        Path scriptFile = skillDir.resolve("script.json");
                        writeAtomic(JsonCodec.encode(script), scriptFile);
                    }
                }
            }
            commitPending(record, pending);
            // Pruning runs after the record is committed, so an IO or directory-listing failure
            // here is ignored rather than undoing the commit.
            if (archive != null) {
                // Removes archived files whose versions are no longer kept.
                try {
                    ArrayList keep = new ArrayList<>(CollectionUtils.size(versions));
                    Iterator iterator = versions.iterator();
                    while (iterator.hasNext()) {
                        keep.add(Long.valueOf(((SkillVersion) iterator.next()).at));
                    }
                    for (Object item : listEntries(archive)) {
                        Path entry = (Path) item;
                        String fileName = entry.getFileName().toString();
                        Long number;
                        if (StringUtils.endsWith(fileName, ".md", false)) {
                            number = IntParser.toLongOrNull(StringUtils.removeSuffix(fileName, ".md"));
                        } else if (StringUtils.endsWith(fileName, ".script.json", false)) {
                            number = IntParser.toLongOrNull(StringUtils.removeSuffix(fileName, ".script.json"));
                        } else {
                            number = null;
                        }
                        // Removes only files whose names parse as a timestamp not among the kept
                        // versions; other files in the archive are left untouched.
                        if (number != null && !keep.contains(number)) {
                            Files.delete(entry);
                        }
                    }
                } catch (IOException | DirectoryIteratorException ignored) {
                }
            }
            return true;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Loads the knowledge file. A missing state directory or missing knowledge.json gives an empty
     * Knowledge, while a path of the wrong kind is logged and gives null.
     */
    public final Knowledge loadKnowledge() throws IOException {
        LinkOption option = LinkOption.NOFOLLOW_LINKS;
        Path root = this.stateDir;
        if (!Files.exists(root, option)) {
            return new Knowledge();
        }
        if (!Files.isDirectory(root, option)) {
            Logger2.log("invalid", "Invalid page knowledge directory.");
            return null;
        }
        Path path = root.resolve("knowledge.json");
        if (!Files.exists(path, option)) {
            return new Knowledge();
        }
        if (!Files.isRegularFile(path, option)) {
            Logger2.log("invalid", "Invalid page knowledge file.");
            return null;
        }
        // One byte past the limit is read to detect oversized files.
        ByteBuffer buffer = ByteBuffer.allocate(32769);
        FileChannel channel = FileChannel.open(path, StandardOpenOption.READ, option);
        try {
            // Reads until the buffer is full or end of file; a full buffer of 32769 bytes means
            // the file is over the limit.
            while (buffer.hasRemaining() && channel.read(buffer) >= 0) {
            }
        } catch (Throwable failure) {
            Closeables2.closeWith(channel, failure);
            throw failure;
        }
        // Closes the channel with no failure attached.
        Closeables2.closeWith(channel, null);
        if (buffer.position() > 32768) {
            Logger2.log("invalid", "Page knowledge is too large.");
            return null;
        }
        try {
            // JsonCodec.decode can throw JsonParseException without declaring it.
            if (false) {
                throw (JsonParseException) null;
            }
            CharsetDecoder decoder = Charsets.UTF8.newDecoder();
            CodingErrorAction action = CodingErrorAction.REPORT;
            // Decoding with REPORT rejects malformed or unmappable UTF-8 instead of replacing it,
            // so a bad byte ends up as the logged invalid case.
            String text = decoder.onMalformedInput(action).onUnmappableCharacter(action)
                    .decode(ByteBuffer.wrap(buffer.array(), 0, buffer.position())).toString();
            return PageKnowledgeParser.parse(JsonCodec.decode(8, text));
        } catch (JsonParseException e) {
            Logger2.log("invalid", "Invalid page knowledge.");
            return null;
        } catch (CharacterCodingException e2) {
            Logger2.log("invalid", "Invalid page knowledge.");
            return null;
        } catch (IllegalArgumentException e3) {
            Logger2.log("invalid", "Invalid page knowledge.");
            return null;
        } catch (IllegalStateException e4) {
            Logger2.log("invalid", "Invalid page knowledge.");
            return null;
        }
    }

    /**
     * Merges new expectations and closed-control labels into the stored knowledge. Nothing happens
     * when every list given is empty, and nothing is written when the merged result equals what
     * was loaded.
     */
    public final void saveKnowledge(LinkedHashMap apps, LinkedHashMap closed) throws IOException {
        boolean hasUpdates = false;
        for (Object updates : apps.values()) {
            if (!((List) updates).isEmpty()) {
                hasUpdates = true;
                break;
            }
        }
        if (!hasUpdates) {
            for (Object labels : closed.values()) {
                if (!((List) labels).isEmpty()) {
                    hasUpdates = true;
                    break;
                }
            }
        }
        if (!hasUpdates) {
            return;
        }
        Knowledge current = loadKnowledge();
        Map knownClosed = current.closedControls;
        Map knownApps = current.apps;
        Map mergedApps = MapUtils.mutableCopy(knownApps);
        for (Object item : apps.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            List updates = (List) entry.getValue();
            if (!updates.isEmpty()) {
                List existing = (List) knownApps.get(key);
                List base = existing != null ? existing : EmptyList.INSTANCE;
                // Only keys with new entries are merged, and each merged group is normalized; keys
                // with empty lists keep their stored values.
                mergedApps.put(key, PageKnowledgeParser.normalizeGroup(CollectionUtils.plus(base, updates)));
            }
        }
        Map mergedClosed = MapUtils.mutableCopy(knownClosed);
        for (Object item : closed.entrySet()) {
            Map.Entry entry = (Map.Entry) item;
            String key = (String) entry.getKey();
            List labels = (List) entry.getValue();
            if (!labels.isEmpty()) {
                List existing = (List) knownClosed.get(key);
                List base = existing != null ? existing : EmptyList.INSTANCE;
                mergedClosed.put(key, PageKnowledgeParser.normalizeLabels(CollectionUtils.plus(base, labels)));
            }
        }
        Knowledge knowledge = new Knowledge(mergedApps, mergedClosed);
        if (!knowledge.equals(current)) {
            // Keys are written in sorted order, so the same knowledge always produces the same
            // text.
            TreeMap sortedApps = new TreeMap<>(mergedApps);
            Map appsJson = new LinkedHashMap<>(MapUtils.capacity(sortedApps.size()));
            for (Object item : sortedApps.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object key = entry.getKey();
                List value = (List) entry.getValue();
                Iterable group = PageKnowledgeParser.normalizeGroup(value);
                ArrayList list = new ArrayList<>(CollectionUtils.size(group));
                for (Object expectation : group) {
                    list.add(((Expectation) expectation).toMap());
                }
                appsJson.put(key, list);
            }
            TreeMap sortedClosed = new TreeMap<>(mergedClosed);
            Map closedJson = new LinkedHashMap<>(MapUtils.capacity(sortedClosed.size()));
            for (Object item : sortedClosed.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                Object key = entry.getKey();
                List value = (List) entry.getValue();
                closedJson.put(key, PageKnowledgeParser.normalizeLabels(value));
            }
            String text = JsonCodec.encode(MapUtils.of(new ObjectPair("version", Integer.valueOf(2)), new ObjectPair("apps", appsJson),
                    new ObjectPair("closedControls", closedJson)));
            byte[] bytes = text.getBytes(Charsets.UTF8);
            // The encoded size must stay within the same 32768-byte limit that loadKnowledge
            // enforces. Larger output is logged as full and the existing file stays as it was.
            if (bytes.length <= 32768) {
                Path dir = this.stateDir;
                ensureDir(dir);
                Path file = dir.resolve("knowledge.json");
                writeAtomic(text, file);
                return;
            }
            Logger2.log("limit", "Page knowledge is full.");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
