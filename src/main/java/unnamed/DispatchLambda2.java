/*
 * Routes a callback to one of several unrelated tasks chosen by a case number fixed at
 * construction, using three untyped captured values plus the call argument. The tasks are:
 * filtering overlay preview frames, forwarding a deferred result, copying a content uri into a
 * capped file, queueing a shell command, serving skill-store requests, delivering plugin results,
 * showing a prompt, making one exchange over an adb stream, and finishing a voice recording. Only
 * the skill-store branch and the file copy touch disk. They go through the store passed as the
 * argument and the directory passed as the argument. Every throwable raised in a branch leaves
 * invoke unchanged through the rethrow helper.
 */
package unnamed;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.BackgroundCoordinateImage;
import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.BackgroundRuntime;
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.shell.ShellWire;
import io.github.taldafen.dsh_app.phone.background.Bundles;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

import unnamed.Result;
import kotlin.Unit;

/**
 * Holds one case number and up to three captured values. invoke casts first, second and third to
 * whatever the chosen branch expects, so whoever builds an instance must put each value in the
 * slot that branch reads; a mismatch shows up only as a ClassCastException when invoke runs.
 */
public final class DispatchLambda2 implements Function1 {
    /**
     * Picks the branch in invoke; it never changes after construction.
     */
    public final int caseIndex;

    /**
     * Untyped captured slot; each branch casts it itself, so its meaning depends entirely on
     * caseIndex, and the same holds for second and third.
     */
    public final Object first;

    public final Object second;

    public final Object third;


    /**
     * Builds the caseIndex 20 variant with the gate in first, the deferred in second and the feed
     * source in third.
     */
    public DispatchLambda2(Object shutdownGate, kotlinx.coroutines.Deferred dataSource, Object callback, FeedSource feedSource) {
        this.caseIndex = 20;
        this.first = shutdownGate;
        this.second = dataSource;
        this.third = feedSource;
    }

    /**
     * Builds the caseIndex 3 variant; the slots do not follow argument order, because display goes
     * to second and the other source to third.
     */
    public DispatchLambda2(FlowSource source, FlowSource otherSource, BackgroundDisplay display) {
        this.caseIndex = 3;
        this.first = source;
        this.third = otherSource;
        this.second = display;
    }

    /**
     * General form: the values are stored in argument order and the caller chooses the branch
     * number directly.
     */
    public DispatchLambda2(Object first, Object second, Object third, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * The cast to T is erased at run time, so any throwable, checked or not, is thrown as it is
     * without wrapping; the declared RuntimeException return lets callers write throw rethrow(th)
     * so the compiler sees the path end.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public final Object invoke(Object object) { try {
        switch (caseIndex) {
            // Handles one preview update map for the overlay; second is the preview key the
            // request was made with and third is the overlay that asked for it.
            case 5: {
                OverlayController overlayController = (OverlayController) first;
                Long requestedKey = (Long) second;
                CapsuleOverlay capsuleOverlay = (CapsuleOverlay) third;
                Map map = (Map) object;
                // Fails fast with NullPointerException when the map is null.
                map.getClass();
                // Updates arriving after the controller is destroyed are ignored.
                if (!overlayController.destroyed) {
                    Long currentKey = overlayController.previewKey;
                    long key = requestedKey;
                    // Drops stale updates: the key and owner must both still match what the
                    // controller shows now. For example, an update requested under key 7 while
                    // previewKey is already 8 returns at once, as does any update while previewKey
                    // is null.
                    if (currentKey == null || currentKey.longValue() != key || overlayController.previewOwner != capsuleOverlay) {
                        return Unit.INSTANCE;
                    }
                    // Only the frame state carries image bytes; every other state ends frame
                    // delivery and shows a status message instead.
                    if (Equality.areEqual(map.get("state"), "frame")) {
                        Object imageBytes = map.get("imageBytes");
                        // A missing imageBytes value, or one that is not a byte array, is treated
                        // as absent, so that frame is skipped silently.
                        byte[] bArr = imageBytes instanceof byte[] ? (byte[]) imageBytes : null;
                        if (bArr != null) {
                            PreviewLoader dispatcher = overlayController.previewLoader;
                            dispatcher.getClass();
                            PreviewGeneration generation = (PreviewGeneration) dispatcher.generation;
                            generation.getClass();
                            // Puts the frame in the single pending slot, replacing whatever was
                            // there, before asking the loader to dispatch it.
                            generation.pending = bArr;
                            dispatcher.dispatchPending();
                        }
                    } else {
                        PreviewLoader dispatcher2 = overlayController.previewLoader;
                        PreviewGeneration generation2 = (PreviewGeneration) dispatcher2.generation;
                        // Bumping the generation id and clearing pending separates later work from
                        // anything started for the old generation; the executor is then shut down
                        // and its reference cleared.
                        generation2.id += 1L;
                        generation2.pending = null;
                        ExecutorService executorService = (ExecutorService) dispatcher2.executor;
                        if (executorService != null) {
                            executorService.shutdown();
                        }
                        dispatcher2.executor = null;
                        Object item = map.get("state");
                        // Maps the state to a message: off gives null, inUse, protected and
                        // waiting each have their own string resource, and any other state falls
                        // back to a fourth resource.
                        String message = Equality.areEqual(item, "off") ? null : Equality.areEqual(item, "inUse") ? LocaleUtils.getFormattedString(overlayController.service, 2131624127, Arrays.copyOf(new Object[0], 0)) : Equality.areEqual(item, "protected") ? LocaleUtils.getFormattedString(overlayController.service, 2131624128, Arrays.copyOf(new Object[0], 0)) : Equality.areEqual(item, "waiting") ? LocaleUtils.getFormattedString(overlayController.service, 2131624130, Arrays.copyOf(new Object[0], 0)) : LocaleUtils.getFormattedString(overlayController.service, 2131624129, Arrays.copyOf(new Object[0], 0));
                        // The card is updated only while a preview is active and a card exists; a
                        // null message, from the off state, is replaced by the same resource used
                        // for waiting.
                        if (overlayController.previewActive) {
                            PhoneOverlayPanel phoneOverlayPanel = overlayController.card;
                            if (phoneOverlayPanel != null) {
                                if (message == null) {
                                    message = LocaleUtils.getFormattedString(overlayController.service, 2131624130, Arrays.copyOf(new Object[0], 0));
                                }
                                phoneOverlayPanel.setContent(null, message);
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            case 6: {
                // Completion handler: forwards how the deferred in first ended to the completable
                // in second, passing a successful value through the transform in third.
                kotlinx.coroutines.Deferred dataSource2 = (kotlinx.coroutines.Deferred) first;
                kotlinx.coroutines.CompletableDeferred deferredCompletable = (kotlinx.coroutines.CompletableDeferred) second;
                TransformFunction transformFunction = (TransformFunction) third;
                Throwable th = (Throwable) object;
                if (th != null) {
                    // Cancellation stays cancellation on the target instead of being reported as
                    // an ordinary failure.
                    if (th instanceof CancellationException) {
                        CancellationException cancellationException = (CancellationException) th;
                        deferredCompletable.cancel(cancellationException);
                    } else {
                        deferredCompletable.completeExceptionally(th);
                    }
                } else {
                    // A null cause means the source completed normally, so getCompleted returns
                    // its value here without throwing.
                    deferredCompletable.complete(transformFunction.invoke(dataSource2.getCompleted()));
                }
                return Unit.INSTANCE;
            }
            case 8: {
                // Copies the content at uri into a file called name inside the directory passed
                // in. It returns a map with the file uri and name, or with an error code and the
                // name.
                String name = (String) first;
                ContentResolver contentResolver = (ContentResolver) second;
                Uri uri = (Uri) third;
                File directory = (File) object;
                directory.getClass();
                File file = new File(directory, name);
                // openInputStream can return null, which is reported at the end as unreadable.
                InputStream inputStream = contentResolver.openInputStream(uri);
                if (inputStream != null) {
                    Map tooLarge = null;
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        try {
                            // Copies in 16 KiB chunks and adds up the bytes read, so the size cap
                            // is checked before each chunk is written.
                            byte[] buffer = new byte[16384];
                            long total = 0L;
                            while (true) {
                                int read = inputStream.read(buffer);
                                if (read < 0) {
                                    break;
                                }
                                total += read;
                                // Past 4194304 bytes (4 MiB) the copy stops, the whole directory
                                // passed in is deleted rather than only the file, and a too_large
                                // map is returned. The chunk that crosses the cap is never
                                // written; for example, a 5 MB source stops on the read that takes
                                // the total past 4194304.
                                if (total > 4194304L) {
                                    fileOutputStream.close();
                                    FileIo.deleteTree(directory);
                                    tooLarge = MapUtils.mapOf(new ObjectPair("error", "too_large"), new ObjectPair("name", name));
                                    break;
                                }
                                fileOutputStream.write(buffer, 0, read);
                            }
                        } catch (Throwable th5) {
                            // Closes the output stream through closeSuppressed with the original
                            // error before that error is rethrown.
                            try {
                                throw th5;
                            } catch (Throwable th6) {
                                Closeables2.closeSuppressed(fileOutputStream, th5);
                                throw th6;
                            }
                        }
                        // On the too_large path the stream was already closed; closing a
                        // FileOutputStream a second time has no effect.
                        fileOutputStream.close();
                    } catch (Throwable th7) {
                        // Closes the input stream through closeSuppressed with the error before it
                        // propagates.
                        try {
                            throw th7;
                        } finally {
                            Closeables2.closeSuppressed(inputStream, th7);
                        }
                    }
                    inputStream.close();
                    // The too_large map is returned only after both streams are closed.
                    if (tooLarge != null) {
                        return tooLarge;
                    }
                    // On success the result holds the copy as a file uri string next to the name.
                    ObjectPair uriPair = new ObjectPair("uri", Uri.fromFile(file).toString());
                    ObjectPair namePair = new ObjectPair("name", name);
                    return MapUtils.mapOf(uriPair, namePair);
                }
                return MapUtils.mapOf(new ObjectPair("error", "unreadable"), new ObjectPair("name", name));
            }
            case 10: {
                // Hands the command to the bridge's worker executor together with the tag and
                // output stream; invoke returns at once and the work runs later on a worker
                // thread.
                PhoneBridge phoneBridge = (PhoneBridge) first;
                Object tag = second;
                OutputStream outputStream = (OutputStream) third;
                String command = (String) object;
                command.getClass();
                phoneBridge.workers.execute(new PostTask(phoneBridge, command, tag, outputStream, 3));
                return Unit.INSTANCE;
            }
            case 11: {
                // Skill-store requests: second names the method, third holds its params, and the
                // store is the call argument. Each method returns a result map, or logs an invalid
                // error and returns null. A missing record or a stored state that no longer
                // matches ends in Preconditions.unreachable.
                PhoneControl phoneControl = (PhoneControl) first;
                String method = (String) second;
                Map params = (Map) third;
                SkillStore2 skillStore = (SkillStore2) object;
                skillStore.getClass();
                SessionReporter sessionReporter = phoneControl.reporter;
                sessionReporter.getClass();
                switch (method) {
                    case "skills.list": {
                        // skills.list: one index snapshot supplies the saved skills, drafts,
                        // legacy and archived entries, and the learn flag comes from the
                        // reporter's check at call time.
                        SkillIndex snapshot = skillStore.loadIndex();
                        ObjectPair learnPair = new ObjectPair("learn", (Boolean) sessionReporter.enabledCheck.invoke());
                        Iterable<PhoneSkillSaved> savedSkills = snapshot.saved;
                        ArrayList skillMaps = new ArrayList(CollectionUtils.sizeOrDefault(savedSkills));
                        Iterator<PhoneSkillSaved> savedIterator = savedSkills.iterator();
                        while (savedIterator.hasNext()) {
                            // toMap(false) builds the list form of each saved skill; methods that
                            // return one skill use toMap(true).
                            skillMaps.add(savedIterator.next().toMap(false));
                        }
                        Iterable<PendingDraft> drafts = snapshot.drafts;
                        ArrayList draftMaps = new ArrayList(CollectionUtils.sizeOrDefault(drafts));
                        Iterator<PendingDraft> draftIterator = drafts.iterator();
                        while (draftIterator.hasNext()) {
                            draftMaps.add(draftIterator.next().toMap());
                        }
                        ObjectPair[] pairs = new ObjectPair[5];
                        pairs[0] = learnPair;
                        pairs[1] = new ObjectPair("skills", skillMaps);
                        pairs[2] = new ObjectPair("drafts", draftMaps);
                        pairs[3] = new ObjectPair("legacy", snapshot.legacy);
                        pairs[4] = new ObjectPair("archived", snapshot.archived);
                        return MapUtils.mapOf(pairs);
                    }
                    case "skills.save": {
                        // skills.save: name is required. display, description and whenToUse
                        // replace the stored value only when their key is present, and sections
                        // only when readStringMap returns a map.
                        String name = SessionReporter.readString("name", params);
                        String display = params.containsKey("display") ? SessionReporter.readString("display", params) : null;
                        String description = params.containsKey("description") ? SessionReporter.readString("description", params) : null;
                        String whenToUse = params.containsKey("whenToUse") ? SessionReporter.readString("whenToUse", params) : null;
                        Map sections = SessionReporter.readStringMap("sections", params);
                        ScoreRecord record = skillStore.requireRecord(name);
                        Map script = record.script;
                        PhoneSkillSaved saved = SkillStore2.snapshotOf(record);
                        PhoneSkillDocument document = saved.document;
                        // Builds the edited document from the stored one, keeping each field the
                        // caller left out, then normalizes it.
                        PhoneSkillDocument normalized = skillStore.normalizeName(
                                PhoneSkillDocument.copy(document, null, display == null ? document.display : display, description == null ? document.description : description, whenToUse == null ? document.whenToUse : whenToUse, sections == null ? document.sections : sections, 81));
                        // Renders with the record's current state and the snapshot's source and
                        // origin, so the result can be compared directly with the stored body.
                        String markdown = normalized.toMarkdown(record.status.state, saved.source, saved.from);
                        String fileHash = skillStore.readSkillFile(name, "SKILL.md");
                        // SKILL.md on disk must still hash to the snapshot's fingerprint; any
                        // other value, including a missing file, stops the save here.
                        if (!Equality.areEqual(fileHash, saved.fingerprint)) {
                            Preconditions.unreachable();
                            throw null;
                        }
                        // A write happens only when the rendered markdown differs; an unchanged
                        // body returns the existing snapshot without touching disk.
                        if (!markdown.equals(record.body)) {
                            // The replay script survives only if the sections are unchanged.
                            // The last status flag (needsRelearn) is kept only when the script is kept.
                            Map keptScript = normalized.sections.equals(document.sections) ? script : null;
                            long now = ((Number) skillStore.clock.invoke()).longValue();
                            List versions = SkillStore2.newOrigins(skillStore, record);
                            PhoneSkillStatus status = record.status;
                            // Besides the needsRelearn rule above, the copy carries the new
                            // markdown, the current time, the new version list and the kept or
                            // dropped script.
                            ScoreRecord updated = ScoreRecord.copy(record, markdown, PhoneSkillStatus.copy(status, null, 0L, null, false, null, null, null, keptScript != null && status.needsRelearn, 127), now, versions, keptScript, null, null, false, 961);
                            // Passes the SKILL.md hash read above and the old script's key along
                            // with the updated record.
                            SkillStore2.writePending(skillStore, updated, fileHash, SkillStore2.scriptKey(script), 24);
                            // The returned snapshot is rebuilt from the updated record so the
                            // reply matches what was written.
                            saved = SkillStore2.snapshotOf(updated);
                        }
                        return saved.toMap(true);
                    }
                    case "skills.get": {
                        // skills.get: reads one record by name and returns its full map.
                        return SkillStore2.snapshotOf(skillStore.requireRecord(SessionReporter.readString("name", params))).toMap(true);
                    }
                    case "skills.setLearn": {
                        // skills.setLearn: on must be a Boolean; a missing value or any other type
                        // logs invalid and returns null.
                        Object onValue = params.get("on");
                        Boolean on = onValue instanceof Boolean ? (Boolean) onValue : null;
                        if (on != null) {
                            boolean enable = on.booleanValue();
                            sessionReporter.taskQueue.invoke(on);
                            // Turning learning off also empties the pending runs, under the
                            // store's lock so other threads using that lock see a consistent list.
                            if (!enable) {
                                SkillRunTracker store = sessionReporter.store;
                                synchronized (store) {
                                    store.pendingRuns.clear();
                                }
                            }
                            // Echoes the new flag back as the reply.
                            Map learnResult = Collections.singletonMap("learn", on);
                            learnResult.getClass();
                            return learnResult;
                        }
                        Logger2.log("invalid", "on");
                        return null;
                    }
                    case "skills.setEnabled": {
                        // skills.setEnabled: on must be a Boolean, checked the same way as in
                        // setLearn.
                        String name = SessionReporter.readString("name", params);
                        Object onValue = params.get("on");
                        Boolean on = onValue instanceof Boolean ? (Boolean) onValue : null;
                        if (on != null) {
                            boolean enable = on.booleanValue();
                            ScoreRecord record = skillStore.requireRecord(name);
                            boolean legacy = record.legacyScoring;
                            PhoneSkillStatus current = record.status;
                            // For legacy-scored records, the status first gets one of its list
                            // fields reset to empty before the state is examined.
                            PhoneSkillStatus status = legacy
                                    ? PhoneSkillStatus.copy(current, null, 0L, null, false, EmptyList.INSTANCE, null, null, false, 239)
                                    : current;
                            String state = status.state;
                            // Enabling a suspended skill returns it to active if proven and to
                            // trial otherwise. Disabling any other skill suspends it and stores
                            // the string manual. Other combinations keep the status as it stands
                            // at this point.
                            if (enable && state.equals("suspended")) {
                                status = PhoneSkillStatus.copy(status, status.proven ? "active" : "trial", 0L, null, false, EmptyList.INSTANCE, null, null, false, 174);
                            } else if (!enable && !state.equals("suspended")) {
                                status = PhoneSkillStatus.copy(status, "suspended", 0L, null, false, null, null, "manual", false, 190);
                            }
                            return skillStore.updateStatus(record, status).toMap(true);
                        }
                        Logger2.log("invalid", "on");
                        return null;
                    }
                    case "skills.renameScriptParameter": {
                        // skills.renameScriptParameter: renames a parameter inside the replay
                        // script. A record with no script, or a parse or rename failure, logs
                        // invalid and returns null.
                        String name = SessionReporter.readString("name", params);
                        String parameter = SessionReporter.readString("parameter", params);
                        String newName = SessionReporter.readString("newName", params);
                        ScoreRecord record = skillStore.requireRecord(name);
                        Map script = record.script;
                        if (script == null) {
                            Logger2.log("invalid", "This skill has no replay script.");
                            return null;
                        }
                        ScriptTemplate edit;
                        try {
                            edit = ScriptParser.parseScript(script).renameParameter(parameter, newName);
                        } catch (IllegalArgumentException e2) {
                            Logger2.log("invalid", "Invalid replay script or parameter name.");
                            return null;
                        }
                        // The edited template's options are stored as the new script.
                        return skillStore.updateScript(record, edit.options).toMap(true);
                    }
                    case "skills.removeScript": {
                        // skills.removeScript: stores a null script for the named record.
                        return skillStore.updateScript(skillStore.requireRecord(SessionReporter.readString("name", params)), null).toMap(true);
                    }
                    case "skills.delete": {
                        // skills.delete: a name matching the skill pattern archives the SKILL.md
                        // content and removes the skill's directory. Any other name must belong to
                        // a stored record, and a record with a body gets a new pending write
                        // stamped with the current time.
                        String name = SessionReporter.readString("name", params);
                        Function0 clock = skillStore.clock;
                        if (PhoneSkillDocument.skillNamePattern.matches(name)) {
                            Path skillDir = skillStore.skillDir(name);
                            // A missing directory skips all the work, and the call still returns
                            // an empty map.
                            if (Files.exists(skillDir, LinkOption.NOFOLLOW_LINKS)) {
                                Path skillFile = skillDir.resolve("SKILL.md");
                                // Archiving happens only when SKILL.md is a regular file; links
                                // are not followed, so a symlink is neither read nor archived.
                                if (Files.isRegularFile(skillFile, LinkOption.NOFOLLOW_LINKS)) {
                                    skillFile.getClass();
                                    ActionDispatcher transform = skillStore.secondaryStore;
                                    String description = "";
                                    byte[] buffer = new byte[32769];
                                    InputStream input = Files.newInputStream(skillFile, LinkOption.NOFOLLOW_LINKS);
                                    int length = 0;
                                    try {
                                        // Read one byte past the limit to detect truncation.
                                        while (length < 32769) {
                                            int read = input.read(buffer, length, 32769 - length);
                                            if (read < 0) {
                                                break;
                                            }
                                            length += read;
                                        }
                                    } catch (Throwable th) {
                                        try {
                                            throw th;
                                        } finally {
                                            Closeables2.closeSuppressed(input, th);
                                        }
                                    }
                                    // Closes the input after a normal read; the error path closes
                                    // it in the catch above.
                                    Closeables2.closeSuppressed(input, null);
                                    // Decodes at most 32768 bytes, dropping the extra probe byte,
                                    // and turns CRLF into LF before parsing.
                                    String text = StringUtils.replace(new String(buffer, 0, Math.min(length, 32768), Charsets.DEFAULT), "\r\n", "\n");
                                    int end = -1;
                                    // Front matter counts only when the text starts with ---\n and
                                    // a later \n---\n closes it; the search starts at index 4,
                                    // just past the opening marker.
                                    if (StringUtils.startsWith(text, "---\n", false)) {
                                        end = StringUtils.indexOf(text, "\n---\n", 4, false, 4);
                                    }
                                    if (end != -1) {
                                        // Takes the first front-matter line starting with
                                        // description: and keeps the trimmed text after its first
                                        // colon; without such a line the description stays empty.
                                        Iterator lines = kotlin.text.StringsKt.lineSequence(text.substring(4, end)).iterator();
                                        Object found;
                                        do {
                                            if (!lines.hasNext()) {
                                                found = null;
                                                break;
                                            }
                                            found = lines.next();
                                        } while (!StringUtils.startsWith((String) found, "description:", false));
                                        String line = (String) found;
                                        String parsed = line != null ? StringUtils.trim(StringUtils.substringAfter(line, ':')).toString() : null;
                                        if (parsed != null) {
                                            description = parsed;
                                        }
                                    }
                                    // Strips the front matter. end points at the newline before
                                    // the closing marker, so adding 5 skips \n---\n; for ---\na:
                                    // b\n---\nBody, end is 8, the substring starts at 13, and Body
                                    // remains.
                                    if (end != -1) {
                                        end += 5;
                                        text = text.substring(end);
                                    }
                                    // Rebuilds the text with fresh front matter holding the name,
                                    // the transformed description quoted as JSON and two fixed
                                    // flags, followed by the transformed body.
                                    StringBuilder sb = new StringBuilder("---\nname: ").append(name).append("\ndescription: ");
                                    sb.append(JsonCodec.quote((String) transform.invoke(description)));
                                    sb.append("\ndisable-model-invocation: true\nuser-invocable: true\n---\n");
                                    sb.append((String) transform.invoke(text));
                                    // A length of 32769 means the probe byte was read, so the file
                                    // was longer than the cap and a marker shows it was cut.
                                    if (length == 32769) {
                                        sb.append("\n[…]\n");
                                    }
                                    String archived = sb.toString();
                                    // Archives live in .archive/<name> under the skills directory,
                                    // one file per version named <number>.md.
                                    Path archiveRoot = skillStore.skillsDir().resolve(".archive");
                                    archiveRoot.getClass();
                                    SkillStore2.ensureDir(archiveRoot);
                                    Path archiveDir = archiveRoot.resolve(name);
                                    archiveDir.getClass();
                                    SkillStore2.ensureDir(archiveDir);
                                    // Collects the numbers of existing .md entries; other files
                                    // and names that are not whole numbers are ignored.
                                    Iterable<Path> entries = SkillStore2.listEntries(archiveDir);
                                    ArrayList stamps = new ArrayList();
                                    for (Path entry : entries) {
                                        String entryName = entry.getFileName().toString();
                                        if (!StringUtils.endsWith(entryName, ".md", false)) {
                                            entryName = null;
                                        }
                                        Long stamp = entryName != null ? IntParser.toLongOrNull(StringUtils.dropLast(3, entryName)) : null;
                                        if (stamp != null) {
                                            stamps.add(stamp);
                                        }
                                    }
                                    // Newest first, so the first entry is the largest number.
                                    List sorted = CollectionUtils.sortedWith(stamps, Collections.reverseOrder());
                                    Number latest = (Long) CollectionUtils.firstOrNull(sorted);
                                    Path latestPath = latest != null ? archiveDir.resolve(latest.longValue() + ".md") : null;
                                    // Writes only if there is no newest archive, it is not a
                                    // regular file, or its SHA-256 differs from the new text's
                                    // hash, so unchanged content adds no duplicate version.
                                    if (latestPath == null || !Files.isRegularFile(latestPath, LinkOption.NOFOLLOW_LINKS) || !SkillStore2.sha256Hex(latestPath).equals(Preconditions.hashOf(archived))) {
                                        long now = ((Number) clock.invoke()).longValue();
                                        Long newest = (Long) CollectionUtils.firstOrNull(sorted);
                                        // The new name is the current time, but at least one more
                                        // than the newest number, so names stay unique and
                                        // increasing; for example, now 1000 with newest 1000 gives
                                        // 1001.md, and with no entries max(now, 0) is used.
                                        Path target = archiveDir.resolve(Math.max(now, (newest != null ? newest.longValue() : -1L) + 1L) + ".md");
                                        target.getClass();
                                        SkillStore2.writeAtomic(archived, target);
                                        // Keep only the newest archived versions.
                                        Iterator stale = CollectionUtils.drop(sorted, 4).iterator();
                                        while (stale.hasNext()) {
                                            Files.delete(archiveDir.resolve(((Number) stale.next()).longValue() + ".md"));
                                        }
                                    }
                                }
                                // Removes the three known files and then tries the directory; any
                                // other file still inside makes Files.delete throw
                                // DirectoryNotEmptyException, which is ignored and leaves the
                                // directory in place.
                                for (String fileName : (List<String>) ListFactory.of(new String[]{"SKILL.md", "route.json", "revision.json"})) {
                                    Files.deleteIfExists(skillDir.resolve(fileName));
                                }
                                try {
                                    Files.delete(skillDir);
                                } catch (DirectoryNotEmptyException ignored) {
                                }
                            }
                        } else {
                            // Names outside the pattern need an existing record; otherwise the
                            // call ends in Preconditions.unreachable.
                            ScoreRecord record = skillStore.findRecord(name);
                            if (record == null) {
                                Preconditions.unreachable();
                                throw null;
                            }
                            if (record.body != null) {
                                skillStore.loadDrafts();
                                SkillStore2.writePending(skillStore, ScoreRecord.copy(record, null, null, ((Number) clock.invoke()).longValue(), SkillStore2.newOrigins(skillStore, record), null, null, null, false, 965), skillStore.readSkillFile(name, "SKILL.md"), SkillStore2.scriptKey(record.script), 24);
                            }
                        }
                        // Every path through delete that does not throw ends with an empty map.
                        return kotlin.collections.MapsKt.emptyMap();
                    }
                    case "skills.discard": {
                        // skills.discard: saves the draft list without the matching id; an unknown
                        // id rewrites the list unchanged and still returns an empty map.
                        String draftId = SessionReporter.readString("draftId", params);
                        Iterable drafts = skillStore.loadDrafts();
                        ArrayList remaining = new ArrayList();
                        for (Object draft : drafts) {
                            if (!((PendingDraft) draft).id.equals(draftId)) {
                                remaining.add(draft);
                            }
                        }
                        skillStore.saveDrafts(remaining);
                        return kotlin.collections.MapsKt.emptyMap();
                    }
                    case "skills.accept": {
                        // skills.accept: turns a pending draft into a stored skill, optionally
                        // with edited sections, and then removes that draft from the list.
                        String draftId = SessionReporter.readString("draftId", params);
                        LinkedHashMap edited = SessionReporter.readStringMap("edited", params);
                        Iterable drafts = skillStore.loadDrafts();
                        PendingDraft draft = null;
                        for (Object candidate : drafts) {
                            if (((PendingDraft) candidate).id.equals(draftId)) {
                                draft = (PendingDraft) candidate;
                                break;
                            }
                        }
                        PhoneSkillSaved saved;
                        if (draft == null) {
                            // Already accepted: look the skill up by the draft it came from.
                            ArrayList savedSkills = skillStore.loadIndex().saved;
                            int size = savedSkills.size();
                            Object match = null;
                            for (int index = 0; index < size; index++) {
                                Object candidate = savedSkills.get(index);
                                // Matches the saved skill whose status records this draft id as
                                // lastAccepted; if none does, the call ends in
                                // Preconditions.unreachable.
                                if (Equality.areEqual(((PhoneSkillSaved) candidate).status.lastAccepted, draftId)) {
                                    match = candidate;
                                    break;
                                }
                            }
                            saved = (PhoneSkillSaved) match;
                            if (saved == null) {
                                Preconditions.unreachable();
                                throw null;
                            }
                        } else {
                            Map draftScript = draft.script;
                            String baseHash = draft.baseFingerprint;
                            PhoneSkillDocument draftDocument = draft.document;
                            // Edited sections replace the draft's sections before the name is
                            // normalized; without edits the draft document is used as it is.
                            PhoneSkillDocument document = skillStore.normalizeName(edited != null ? PhoneSkillDocument.copy(draftDocument, null, null, null, null, edited, 95) : draftDocument);
                            String skillName = document.name;
                            ScoreRecord record = skillStore.findRecord(skillName);
                            String body = record != null ? record.body : null;
                            String fileHash = skillStore.readSkillFile(skillName, "SKILL.md");
                            // A draft based on an existing skill needs that skill to be unchanged.
                            // Its body embedded with its script must equal the draft's base
                            // fingerprint, and SKILL.md must hash to the stored body. When either
                            // side has a script, script.json must match the current script's key.
                            if (baseHash != null) {
                                if (body == null) {
                                    Preconditions.unreachable();
                                    throw null;
                                }
                                Map script = record.script;
                                if (!ScriptEmbedder.embed(body, script).equals(baseHash) || !Equality.areEqual(fileHash, Preconditions.hashOf(body)) || ((script != null || draftScript != null) && !Equality.areEqual(skillStore.readSkillFile(skillName, "script.json"), SkillStore2.scriptKey(script)))) {
                                    Preconditions.unreachable();
                                    throw null;
                                }
                            } else if (body != null || skillStore.skillExists(skillName)) {
                                Preconditions.unreachable();
                                throw null;
                            }
                            // The draft's script survives only if the final sections equal the
                            // draft's own, so editing sections drops it.
                            Map keptScript = !document.sections.equals(draft.document.sections) ? null : draftScript;
                            // A new skill starts from a fresh trial status; an existing one keeps
                            // its current status. In both cases the draft id is written into the
                            // copy.
                            PhoneSkillStatus status = PhoneSkillStatus.copy(body == null ? new PhoneSkillStatus("trial", 0L, EmptyList.INSTANCE, false, EmptyList.INSTANCE, null, null, false) : record.status, null, 0L, null, false, null, draftId, null, false, 95);
                            // legacyScoring carries over only when an existing record had a body
                            // and the flag set.
                            ScoreRecord accepted = new ScoreRecord(document.name, document.toMarkdown(status.state, draft.source, draft.from), status, ((Number) skillStore.clock.invoke()).longValue(), SkillStore2.newOrigins(skillStore, record), keptScript, null, null, false, body != null && record.legacyScoring);
                            // Passes the old record's script key, or the key of a null script for
                            // a new skill.
                            SkillStore2.writePending(skillStore, accepted, fileHash, SkillStore2.scriptKey(record != null ? record.script : null), 24);
                            saved = SkillStore2.snapshotOf(accepted);
                            // The draft is removed from the list only after the write call has
                            // returned.
                            ArrayList remaining = new ArrayList();
                            for (Object candidate : drafts) {
                                if (!((PendingDraft) candidate).id.equals(draftId)) {
                                    remaining.add(candidate);
                                }
                            }
                            skillStore.saveDrafts(remaining);
                        }
                        return saved.toMap(true);
                    }
                    case "skills.restore": {
                        // skills.restore: rolls the record back to the first entry of its versions
                        // list and removes that entry from the list.
                        String name = SessionReporter.readString("name", params);
                        ScoreRecord record = skillStore.findRecord(name);
                        if (record == null) {
                            Preconditions.unreachable();
                            throw null;
                        }
                        List versions = record.versions;
                        SkillVersion previous = (SkillVersion) CollectionUtils.firstOrNull(versions);
                        // A record with no stored versions logs invalid and returns null.
                        if (previous == null) {
                            Logger2.log("invalid", "There is no previous version.");
                            return null;
                        }
                        // parseBody splits the stored body into the document, its source string
                        // and its origin, which are rendered again with the current state.
                        Triple parsedBody = SkillStore2.parseBody(previous.body);
                        PhoneSkillDocument document = (PhoneSkillDocument) parsedBody.first;
                        String source = (String) parsedBody.second;
                        OutcomeContext from = (OutcomeContext) parsedBody.third;
                        String markdown = skillStore.normalizeName(document).toMarkdown(
                                record.status.state,
                                source,
                                from);
                        // trimmed is the record without that first version; its body, status,
                        // time, versions and script are replaced below.
                        ScoreRecord trimmed = ScoreRecord.copy(record, null, null, 0L, CollectionUtils.drop(versions, 1), null, null, null, false, 1007);
                        String fileHash = skillStore.readSkillFile(name, "SKILL.md");
                        // When SKILL.md exists it must hash to the current body; a missing file
                        // skips the check.
                        if (fileHash != null) {
                            String body = record.body;
                            if (!fileHash.equals(body != null ? Preconditions.hashOf(body) : null)) {
                                Preconditions.unreachable();
                                throw null;
                            }
                        }
                        Map scripts = previous.script;
                        long now = ((Number) skillStore.clock.invoke()).longValue();
                        // versionsWith builds the version list from trimmed and the restored
                        // version's timestamp.
                        List newVersions = skillStore.versionsWith(trimmed, previous.at);
                        PhoneSkillStatus status = PhoneSkillStatus.copy(record.status, null, 0L, null, false, null, null, null, false, 127);
                        // The restored record takes the markdown rendered from the old version and
                        // that version's script.
                        ScoreRecord restored = ScoreRecord.copy(trimmed, markdown, status, now, newVersions, scripts, null, null, false, 961);
                        SkillStore2.writePending(skillStore, restored, fileHash, SkillStore2.scriptKey(record.script), 8);
                        return SkillStore2.snapshotOf(restored).toMap(true);
                    }
                    default: {
                        // Any other method name is rejected with an invalid error and a null
                        // reply.
                        Logger2.log("invalid", "Unknown skill method.");
                        return null;
                    }
                }
            }
            case 13: {
                // Answers only while the plugin is attached and its session token is still the
                // same object captured here, compared by reference; a reply from an earlier
                // session is dropped and the callback is never answered.
                final KeepStateOwner phonePlugin = (KeepStateOwner) first;
                Object token = second;
                final ResultCallback5 resultCallback =
                        (ResultCallback5) third;
                Map resultMap = (Map) object;
                resultMap.getClass();
                if (phonePlugin.engineAttached && phonePlugin.sessionToken == token) {
                    resultCallback.success(resultMap);
                }
                return Unit.INSTANCE;
            }
            case 14: {
                // Builds the result payload for the call id from the tool outcome and posts a task
                // to the main handler, so the callback is answered on that handler's thread rather
                // than the caller's.
                String callId = (String) first;
                KeepStateOwner phonePlugin = (KeepStateOwner) second;
                final ResultCallback5 resultCallback = (ResultCallback5) third;
                ToolOutcome outcome = (ToolOutcome) object;
                outcome.getClass();
                FileNameSanitizer perfEventOpPattern = PreferenceKeys.pattern;
                LinkedHashMap resultPayload = AgentResultMapper.buildResultPayload(outcome, callId);
                phonePlugin.mainHandler.post(new CleanupTask(resultCallback, resultPayload, 28));
                return Unit.INSTANCE;
            }
            case 15: {
                // The decision is only checked for null; the prompt is scheduled on the main
                // thread through runOnMain.
                PhonePromptManager phonePromptManager = (PhonePromptManager) first;
                GateLambda promptContext = (GateLambda) second;
                RequestGate requestGate = (RequestGate) third;
                ((GateDecision) object).getClass();
                phonePromptManager.runOnMain(new ShowTask(requestGate, promptContext, phonePromptManager, 1));
                return Unit.INSTANCE;
            }
            case 18:
            {
                // One exchange over an adb stream: the input is synchronised once, before the
                // first response is read.
                BooleanHolder synced = (BooleanHolder) first;
                InputStream input = (InputStream) second;
                // The same BooleanHolder must be passed for every call on one stream, because it
                // is the only record that the sync already happened.
                if (!synced.value) {
                    ShellWire.INSTANCE.sync(input);
                    synced.value = true;
                }
                // Writes the marshalled bundle, then blocks for one reply; a null reply means the
                // stream ended and becomes an IOException with the message transportLost, which
                // reaches the caller unwrapped.
                ShellWire.INSTANCE.write((OutputStream) third, Bundles.marshal((Bundle) object));
                byte[] reply = ShellWire.INSTANCE.read(input);
                if (reply == null) {
                    throw new java.io.IOException("transportLost");
                }
                return Bundles.unmarshal(reply);
            }
            case 21: {
                // Posts a task carrying the flag, the callback and the update result map to the
                // plugin's main handler; nothing runs on the calling thread.
                SelfUpdatePlugin selfUpdatePlugin = (SelfUpdatePlugin) first;
                BooleanHolder booleanHolder =
                        (BooleanHolder) second;
                final ResultCallback5 resultCallback = (ResultCallback5) third;
                Map updateResult = (Map) object;
                updateResult.getClass();
                selfUpdatePlugin.mainHandler.post(new PostTask(booleanHolder, resultCallback, updateResult, 15));
                return Unit.INSTANCE;
            }
            default: {
                // Voice recording result: a failure is reported to diagnostics with code 100 and
                // the tag record, then answered as an audio error carrying code 100. A success
                // passes the unboxed value to the callback.
                VoiceRecognitionPlugin voiceRecognitionPlugin = (VoiceRecognitionPlugin) first;
                VoiceEnvironment voiceEnvironment = (VoiceEnvironment) second;
                final ResultCallback5 resultCallback =
                        (ResultCallback5) third;
                Object outcomeValue = ((Result) object).unbox_impl();
                if (Result.isFailure_impl(outcomeValue)) {
                    Context appContext = voiceRecognitionPlugin.appContext;
                    // appContext must be set before a failure arrives; otherwise
                    // throwUninitialized reports it by name.
                    if (appContext == null) {
                        Equality.throwUninitialized("appContext");
                        throw null;
                    }
                    VoiceDiagnostics.report(appContext, voiceEnvironment, 100, "record", Result.exceptionOrNull_impl(outcomeValue));
                }
                if (Result.isFailure_impl(outcomeValue)) {
                    Map errorDetails = Collections.singletonMap("code", 100);
                    errorDetails.getClass();
                    resultCallback.error("audio", "could not finish recording", errorDetails);
                } else {
                    // This branch runs only on success, so the inner failure check is false and
                    // the unboxed value is passed as it is.
                    resultCallback.success(Result.isFailure_impl(outcomeValue) ? null : outcomeValue);
                }
                return Unit.INSTANCE;
            }
        }
    } catch (Throwable th) { throw rethrow(th);
        }
    }
}
