/*
 * Implements one callback whose invoke runs one of several unrelated behaviours, chosen by
 * caseIndex and fed by three captured values plus the call argument. The branches forward results
 * to plugin and service handlers, drop stale overlay frames, complete or fail a completer, copy a
 * content URI into a directory with a size cap, and serve a set of skill-store RPC methods. Those
 * methods cover listing, reading, saving, accepting, discarding, deleting, enabling, learning and
 * restoring skills. Any throwable raised inside a branch, checked ones included, leaves invoke
 * unchanged through rethrowUnchecked.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import io.github.taldafen.dsh_app.phone.background.BackgroundDisplay;
import io.github.taldafen.dsh_app.phone.background.OwnerScopeProtocol;
import io.github.taldafen.dsh_app.phone.background.PrivilegedChannel;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.muntashirakon.adb.AdbInputStream;
import io.github.muntashirakon.adb.AdbOutputStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutorService;

import unnamed.Result;
import kotlin.Unit;

/**
 * One Function1 whose behaviour is picked by caseIndex. Each case casts first, second, third and the
 * argument to its own types, so values built for one index but used with another fail with
 * ClassCastException only when invoke runs.
 */
public final class ErrorCallback2 implements Function1 {
    /**
     * The first captured value; its type and role depend on caseIndex, as the matching branch in
     * invoke casts it.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Selects the branch in invoke; values 0 to 15 have their own case, and any other value
     * reaches the default recording-result branch.
     */
    public final int caseIndex;

    /**
     * Builds the case 14 callback, keeping the scope as first, the coroutine holder as second and
     * the service callback as third.
     */
    public ErrorCallback2(ServiceScope serviceScope, CoroutineHolder coroutineHolder, ServiceHandler serviceHandler, ServiceCallback serviceCallback) {
        this.caseIndex = 14;
        this.first = serviceScope;
        this.second = coroutineHolder;
        this.third = serviceCallback;
    }

    @Override
    public final Object invoke(Object obj) {
        // Everything runs inside one try so that checked exceptions from stream and file calls can
        // escape invoke, which cannot declare them.
        try {
            switch (this.caseIndex) {
                case 0:
                    // Delegates to BackgroundDisplay.attach, passing the call argument as the
                    // second privileged channel.
                    return BackgroundDisplay.attach((PrivilegedChannel) this.first, (BackgroundDisplay) this.second, (AppId) this.third, (PrivilegedChannel) obj);
                case 1: {
                    GestureCoordinator overlayReceiver = (GestureCoordinator) this.first;
                    Long l = (Long) this.second;
                    CardScreen overlayMode = (CardScreen) this.third;
                    Map<String, ?> map = (Map) obj;
                    Long activeId = overlayReceiver.activeId;
                    // Drops callbacks that no longer match the live overlay: closed receiver, no
                    // active id, an id other than the captured one, or a different owner object
                    // (compared by reference). For example, captured l = 5 and activeId now 6
                    // returns Unit without touching the message.
                    if (overlayReceiver.closed || activeId == null || activeId.longValue() != l.longValue() || overlayReceiver.activeOwner != overlayMode) {
                        return Unit.INSTANCE;
                    }
                    // Only a "frame" state carries image data; an imageBytes value that is not a
                    // byte array is ignored and nothing is refreshed.
                    if (Objects2.areEqual(map.get("state"), "frame")) {
                        Object imageBytes = map.get("imageBytes");
                        byte[] bytes = imageBytes instanceof byte[] ? (byte[]) imageBytes : null;
                        if (bytes != null) {
                            Message message = overlayReceiver.message;
                            ChannelData channelData = (ChannelData) message.first;
                            // The bytes are stored on the ChannelData shared through
                            // message.first, then refresh is called so the new frame is picked up.
                            channelData.bytes = bytes;
                            message.refresh();
                        }
                    } else {
                        Message message = overlayReceiver.message;
                        ChannelData channelData = (ChannelData) message.first;
                        // Any state other than "frame" resets the channel: version goes up, the
                        // stored bytes are cleared, and the message's executor is shut down and
                        // detached.
                        channelData.version++;
                        channelData.bytes = null;
                        ExecutorService executorService = (ExecutorService) message.executor;
                        if (executorService != null) {
                            executorService.shutdown();
                        }
                        message.executor = null;
                        Object state = map.get("state");
                        // Maps the state to a status string: "off" gives null, "inUse",
                        // "protected" and "waiting" each give their own resource string, and any
                        // other value, including a missing state, gives a fourth one.
                        String status = Objects2.areEqual(state, "off") ? null : Objects2.areEqual(state, "inUse") ? ResourceStrings.getString(overlayReceiver.service, 2131624112, new Object[0]) : Objects2.areEqual(state, "protected") ? ResourceStrings.getString(overlayReceiver.service, 2131624113, new Object[0]) : Objects2.areEqual(state, "waiting") ? ResourceStrings.getString(overlayReceiver.service, 2131624115, new Object[0]) : ResourceStrings.getString(overlayReceiver.service, 2131624114, new Object[0]);
                        // Status is emitted only when notify is set and a sink exists; a null
                        // status from "off" is replaced with the same resource string that
                        // "waiting" uses before it is emitted.
                        if (overlayReceiver.notify) {
                            StatusSink statusSink = overlayReceiver.sink;
                            if (statusSink != null) {
                                if (status == null) {
                                    status = ResourceStrings.getString(overlayReceiver.service, 2131624115, new Object[0]);
                                }
                                statusSink.emit(null, status);
                            }
                        }
                    }
                    return Unit.INSTANCE;
                }
                case 2: {
                    CoroutineHolder holder = (CoroutineHolder) this.first;
                    Completer completer = (Completer) this.second;
                    ValueMapper mapper = (ValueMapper) this.third;
                    Throwable t = (Throwable) obj;
                    // A null throwable means success, so the mapper is applied to the holder's
                    // value to complete; cancellations go to cancel and all other errors to fail.
                    if (t != null) {
                        if (t instanceof CancellationException) {
                            completer.cancel((CancellationException) t);
                        } else {
                            completer.fail(t);
                        }
                    } else {
                        completer.complete(mapper.invoke(holder.value()));
                    }
                    return Unit.INSTANCE;
                }
                case 3: {
                    CoreStatusReceiver receiver = (CoreStatusReceiver) this.first;
                    Request request = (Request) this.second;
                    Context context = (Context) this.third;
                    Void any = (Void) obj;
                    // Passes the request and a snapshot of the context to the receiver; the
                    // argument is cast to Void, so it can only be null, and that null is returned.
                    receiver.accept(request, ContextUtils.snapshot(context));
                    return any;
                }
                case 4: {
                    String name = (String) this.first;
                    ContentResolver contentResolver = (ContentResolver) this.second;
                    Uri uri = (Uri) this.third;
                    File it = (File) obj;
                    // The file is created as name inside the directory passed as the argument,
                    // which the too-large path below removes as a whole.
                    File target = new File(it, name);
                    InputStream openInputStream = contentResolver.openInputStream(uri);
                    // A null stream from the resolver is reported as an "unreadable" result map
                    // instead of an exception.
                    if (openInputStream == null) {
                        return Json.of(new KeyValue("error", "unreadable"), new KeyValue("name", name));
                    }
                    Map tooLarge = null;
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(target);
                        try {
                            // The copy runs in 16 KiB chunks.
                            byte[] buf = new byte[16384];
                            long total = 0;
                            while (true) {
                                int read = openInputStream.read(buf);
                                if (read < 0) {
                                    break;
                                }
                                // The total is updated before the size check, so the chunk that
                                // crosses the limit is never written. With 16384-byte reads, 256
                                // full chunks reach exactly 4194304 and are kept; the next chunk
                                // pushes the total over and aborts the copy.
                                total += read;
                                // Copies over 4 MiB are abandoned and the target directory is deleted.
                                if (total > 4194304L) {
                                    fileOutputStream.close();
                                    // The output is closed before deleteTree runs, then the loop
                                    // breaks and the input is still closed below before the error
                                    // map is returned.
                                    FileCleaner.deleteTree(it);
                                    tooLarge = Json.of(new KeyValue("error", "too_large"), new KeyValue("name", name));
                                    break;
                                }
                                fileOutputStream.write(buf, 0, read);
                            }
                        } catch (Throwable th) {
                            // On a failure the output stream is closed through closeFinally with
                            // the pending throwable, and the original error is rethrown.
                            CloseQuietly.closeFinally(fileOutputStream, th);
                            throw th;
                        }
                        fileOutputStream.close();
                    } catch (Throwable th) {
                        CloseQuietly.closeFinally(openInputStream, th);
                        throw th;
                    }
                    // The input is closed on both the success and the too-large path before either
                    // result is returned.
                    openInputStream.close();
                    if (tooLarge != null) {
                        return tooLarge;
                    }
                    // On success, returns a file URI for the written copy together with its name.
                    return Json.of(new KeyValue("uri", Uri.fromFile(target).toString()), new KeyValue("name", name));
                }
                case 5:
                    // Delegates to OwnerScopeProtocol.invokeScoped, with the argument as the
                    // Function0 to run.
                    return OwnerScopeProtocol.invokeScoped((PrivilegedChannel) this.first, (Bundle) this.second, (Function1) this.third, (Function0) obj);
                case 6: {
                    RpcDispatcher dispatcher = (RpcDispatcher) this.first;
                    Object request2 = this.second;
                    OutputStream out = (OutputStream) this.third;
                    String json = (String) obj;
                    // Hands the JSON text, the captured request and the output stream to a task on
                    // the dispatcher's executor, so invoke returns Unit before the request is
                    // handled.
                    dispatcher.executor.execute(new TaskRunnable(dispatcher, json, request2, out, 28));
                    return Unit.INSTANCE;
                }
                case 7: {
                    PhoneControl control = (PhoneControl) this.first;
                    String method = (String) this.second;
                    Map params = (Map) this.third;
                    SkillStore store = (SkillStore) obj;
                    DeviceUiHelper deviceUiHelper = control.rpcHandler;
                    // The captured method string selects the skill operation; unknown names fall
                    // out of the switch to the "Unknown skill method." error below.
                    switch (method) {
                        case "skills.list": {
                            // Builds a five-entry reply: the current learn flag, skills as maps
                            // made with toMap(false), drafts as maps, and the index's legacy and
                            // archived values unchanged.
                            SkillIndex index = store.buildIndex();
                            KeyValue[] entries = new KeyValue[5];
                            entries[0] = new KeyValue("learn", (Boolean) ((BoolProvider) deviceUiHelper.learnEnabled).invoke());
                            ArrayList skills = index.skills;
                            // Output lists are presized from the source collections before each
                            // element is converted.
                            ArrayList skillMaps = new ArrayList(CollectionSizer.sizeOf(skills));
                            for (Object skill : skills) {
                                skillMaps.add(((SkillSnapshot) skill).toMap(false));
                            }
                            entries[1] = new KeyValue("skills", skillMaps);
                            Iterable drafts = index.drafts;
                            ArrayList draftMaps = new ArrayList(CollectionSizer.sizeOf(drafts));
                            for (Object draft : drafts) {
                                draftMaps.add(((SkillDraft) draft).toMap());
                            }
                            entries[2] = new KeyValue("drafts", draftMaps);
                            entries[3] = new KeyValue("legacy", index.legacy);
                            entries[4] = new KeyValue("archived", index.archived);
                            return Json.of(entries);
                        }
                        case "skills.get":
                            // Requires a string "name", loads the record (requireRecord decides
                            // what happens when it is absent) and returns its full map from
                            // toMap(true).
                            return SkillStore.toSnapshot(store.requireRecord(DeviceUiHelper.requireString("name", params))).toMap(true);
                        case "skills.save": {
                            String skillName = DeviceUiHelper.requireString("name", params);
                            // Each text field is read only when its key is present; an absent key
                            // leaves null, and the current value from the snapshot is used in its
                            // place below.
                            String display = params.containsKey("display") ? DeviceUiHelper.requireString("display", params) : null;
                            String description = params.containsKey("description") ? DeviceUiHelper.requireString("description", params) : null;
                            String whenToUse = params.containsKey("whenToUse") ? DeviceUiHelper.requireString("whenToUse", params) : null;
                            Map sections = DeviceUiHelper.optionalMap("sections", params);
                            SkillRecord record = store.requireRecord(skillName);
                            SkillSnapshot snapshotVal = SkillStore.toSnapshot(record);
                            FollowInfo sk = snapshotVal.info;
                            if (display == null) {
                                display = sk.display;
                            }
                            if (description == null) {
                                description = sk.description;
                            }
                            if (whenToUse == null) {
                                whenToUse = sk.whenToUse;
                            }
                            if (sections == null) {
                                sections = sk.sections;
                            }
                            // Builds edited info from the current info, replacing display,
                            // description, whenToUse and sections with the merged values.
                            FollowInfo edited = FollowInfo.copy(sk, null, display, description, whenToUse, sections, 81);
                            // The new text keeps the record's current state and the body and
                            // source of the snapshot, so only header fields change.
                            String rendered = store.normalizeSkill(edited).render(record.status.state, snapshotVal.body, snapshotVal.source);
                            // The live digest is compared with the one in the snapshot taken from
                            // the record; a mismatch means the skill changed after it was read,
                            // and the save stops as a conflict.
                            String digest = store.skillDigest(skillName);
                            if (!Objects2.areEqual(digest, snapshotVal.digest)) {
                                Failures.conflict();
                                throw null;
                            }
                            // A new version is written only when the rendered text differs; a save
                            // that changes nothing returns the existing snapshot with no write.
                            if (!rendered.equals(record.content)) {
                                // The update takes the new content, the current clock time and the
                                // version list from appendVersion, and is written with the live
                                // digest passed alongside it.
                                SkillRecord updated = SkillRecord.copy(record, rendered, null, ((Number) store.clock.invoke()).longValue(), store.appendVersion(record), null, false, 101);
                                store.writePending(updated, digest, false);
                                snapshotVal = SkillStore.toSnapshot(updated);
                            }
                            return snapshotVal.toMap(true);
                        }
                        case "skills.accept": {
                            // A "draftId" string is required; the optional "edited" map, when
                            // given, replaces the draft's sections.
                            String draftId = DeviceUiHelper.requireString("draftId", params);
                            LinkedHashMap sections = DeviceUiHelper.optionalMap("edited", params);
                            Iterable drafts = store.loadDrafts();
                            Iterator iterator = drafts.iterator();
                            Object found;
                            // Linear search of the stored drafts; the first draft whose id equals
                            // draftId is used, or null when none matches.
                            do {
                                if (!iterator.hasNext()) {
                                    found = null;
                                    break;
                                }
                                found = iterator.next();
                            } while (!((SkillDraft) found).id.equals(draftId));
                            SkillDraft draft = (SkillDraft) found;
                            SkillSnapshot snapshot;
                            if (draft == null) {
                                // The draft may already have been accepted into a skill.
                                ArrayList skills = store.buildIndex().skills;
                                int size = skills.size();
                                int position = 0;
                                Object match;
                                // Walks the indexed skills in order and takes the first whose
                                // status.draftId equals the requested id; with no match the accept
                                // stops as a conflict.
                                do {
                                    if (position >= size) {
                                        match = null;
                                        break;
                                    }
                                    match = skills.get(position);
                                    position++;
                                } while (!Objects2.areEqual(((SkillSnapshot) match).status.draftId, draftId));
                                snapshot = (SkillSnapshot) match;
                                if (snapshot == null) {
                                    Failures.conflict();
                                    throw null;
                                }
                            } else {
                                String baseDigest = draft.baseDigest;
                                FollowInfo info = draft.info;
                                // The skill name comes from the normalized info, so edited
                                // sections are applied before normalization and the name lookup.
                                FollowInfo normalized = store.normalizeSkill(sections != null ? FollowInfo.copy(info, null, null, null, null, sections, 95) : info);
                                String skillName = normalized.name;
                                SkillRecord existing = store.loadRecord(skillName);
                                String existingContent = existing != null ? existing.content : null;
                                String liveDigest = store.skillDigest(skillName);
                                // A null baseDigest means the draft proposes a new skill: stored
                                // content, content on a fresh reload, or an existing skill
                                // directory (symlinks counted, since links are not followed) all
                                // stop it as a conflict.
                                if (baseDigest == null) {
                                    if (existingContent != null) {
                                        Failures.conflict();
                                        throw null;
                                    }
                                    SkillRecord current = store.loadRecord(skillName);
                                    if ((current != null ? current.content : null) != null
                                            || Files.exists(store.skillDir(skillName), LinkOption.NOFOLLOW_LINKS)) {
                                        Failures.conflict();
                                        throw null;
                                    }
                                } else if (existingContent == null || !Failures.sha256(existingContent).equals(baseDigest) || !Objects2.areEqual(liveDigest, baseDigest)) {
                                    Failures.conflict();
                                    throw null;
                                }
                                // A new skill starts with state "trial", a zero count and empty
                                // lists; an existing skill keeps its current status.
                                SkillStatus status = existingContent == null ? new SkillStatus("trial", 0L, EmptyItems.INSTANCE, false, EmptyItems.INSTANCE, null, null) : existing.status;
                                // The status copy is made with draftId passed in, which is the
                                // field the lookup above reads through status.draftId on a
                                // repeated accept.
                                SkillStatus acceptedStatus = SkillStatus.copy(status, null, 0L, null, false, null, draftId, null, 95);
                                SkillRecord accepted = new SkillRecord(normalized.name, normalized.render(acceptedStatus.state, draft.body, draft.source), acceptedStatus, ((Number) store.clock.invoke()).longValue(), store.appendVersion(existing), null, false);
                                // The skill is written before the drafts list is rewritten, so a
                                // failing write leaves the draft in place.
                                store.writePending(accepted, liveDigest, false);
                                snapshot = SkillStore.toSnapshot(accepted);
                                // Every draft with the accepted id is left out of the saved list,
                                // not just the first match.
                                ArrayList remaining = new ArrayList();
                                for (Object other : drafts) {
                                    if (!((SkillDraft) other).id.equals(draftId)) {
                                        remaining.add(other);
                                    }
                                }
                                store.saveDrafts(remaining);
                            }
                            return snapshot.toMap(true);
                        }
                        case "skills.discard": {
                            String draftId = DeviceUiHelper.requireString("draftId", params);
                            // Rewrites the drafts list without any entry that has this id; an
                            // unknown id still saves the unchanged list and returns an empty
                            // result.
                            Iterable drafts = store.loadDrafts();
                            ArrayList remaining = new ArrayList();
                            for (Object draft : drafts) {
                                if (!((SkillDraft) draft).id.equals(draftId)) {
                                    remaining.add(draft);
                                }
                            }
                            store.saveDrafts(remaining);
                            return EmptyResult.INSTANCE;
                        }
                        case "skills.delete": {
                            String skillName = DeviceUiHelper.requireString("name", params);
                            Function0 clock = store.clock;
                            // Names that match the skill name pattern are handled on disk
                            // (archive, then delete); other names go through the stored record
                            // below.
                            if (FollowInfo.namePattern.matches(skillName)) {
                                Path path = store.skillDir(skillName);
                                LinkOption option = LinkOption.NOFOLLOW_LINKS;
                                // Existence is checked without following links, and the archive
                                // step runs only when SKILL.md is a regular file.
                                if (Files.exists(path, option)) {
                                    Path skillFile = path.resolve("SKILL.md");
                                    if (Files.isRegularFile(skillFile, option)) {
                                        TextSanitizer sanitizer = store.formatter;
                                        String description = "";
                                        // One byte past the limit is read to detect truncation.
                                        byte[] buffer = new byte[32769];
                                        InputStream inputStream = Files.newInputStream(skillFile, option);
                                        int length = 0;
                                        try {
                                            int read;
                                            // The loop keeps reading until the buffer is full or
                                            // the stream ends, so length is the number of bytes
                                            // read, at most 32769.
                                            for (; length < 32769; length += read) {
                                                read = inputStream.read(buffer, length, 32769 - length);
                                                if (read < 0) {
                                                    break;
                                                }
                                            }
                                        } catch (Throwable e) {
                                            CloseQuietly.closeFinally(inputStream, e);
                                            throw e;
                                        }
                                        CloseQuietly.closeFinally(inputStream, null);
                                        // At most 32768 bytes are decoded and CRLF pairs become
                                        // LF. A 40000-byte file gives length 32769, so 32768 bytes
                                        // are decoded and the ellipsis marker is added below.
                                        String markdown = StringUtils.replace(new String(buffer, 0, Math.min(length, 32768), Charsets.DEFAULT), "\r\n", "\n");
                                        int headerEnd;
                                        // Front matter is recognised only when the text starts
                                        // with "---\n"; its end is the first "\n---\n" found from
                                        // index 4.
                                        if (StringUtils.startsWith(markdown, "---\n", false)) {
                                            headerEnd = StringUtils.indexOf(markdown, "\n---\n", 4, false, 4);
                                        } else {
                                            headerEnd = -1;
                                        }
                                        if (headerEnd != -1) {
                                            // The header is the text between the opening "---\n"
                                            // and the closing delimiter.
                                            String header = markdown.substring(4, headerEnd);
                                            Lines lines = new Lines(header);
                                            Object line;
                                            do {
                                                if (!lines.hasNext()) {
                                                    line = null;
                                                    break;
                                                }
                                                line = lines.next();
                                            } while (!StringUtils.startsWith((String) line, "description:", false));
                                            String descriptionLine = (String) line;
                                            String value = descriptionLine != null ? StringUtils.trim(StringUtils.substringAfter(descriptionLine, ':')).toString() : null;
                                            if (value != null) {
                                                description = value;
                                            }
                                        }
                                        if (headerEnd != -1) {
                                            // Adding 5 skips the "\n---\n" delimiter, so only the
                                            // body after the front matter is kept.
                                            headerEnd += 5;
                                            markdown = markdown.substring(headerEnd);
                                        }
                                        // The archived copy gets new front matter with the skill
                                        // name, the sanitized description quoted as JSON, and two
                                        // fixed invocation flags, followed by the sanitized body.
                                        StringBuilder sb = StringBuilders.of("---\nname: ", skillName, "\ndescription: ");
                                        JsonFormat format = Json2.DEFAULT;
                                        sb.append(Json2.quote(sanitizer.invoke(description)));
                                        sb.append("\ndisable-model-invocation: true\nuser-invocable: true\n---\n");
                                        sb.append((String) sanitizer.invoke(markdown));
                                        if (length == 32769) {
                                            sb.append("\n[\u2026]\n");
                                        }
                                        String content = sb.toString();
                                        // Archives live under skillsDir/.archive/<name>, and both
                                        // directories are ensured before they are listed.
                                        Path archiveRoot = store.skillsDir().resolve(".archive");
                                        SkillStore.ensureDirectory(archiveRoot);
                                        Path archive = archiveRoot.resolve(skillName);
                                        SkillStore.ensureDirectory(archive);
                                        Iterable entries = SkillStore.listEntries(archive);
                                        ArrayList stamps = new ArrayList();
                                        // Only entries named "<number>.md" yield a stamp; other
                                        // names and non-numeric stems are skipped.
                                        for (Path entry : (Iterable<Path>) entries) {
                                            String fileName = entry.getFileName().toString();
                                            if (!StringUtils.endsWith(fileName, ".md", false)) {
                                                fileName = null;
                                            }
                                            Long stamp = fileName != null ? NumberParsing.parseLong(StringUtils.dropLast(3, fileName)) : null;
                                            if (stamp != null) {
                                                stamps.add(stamp);
                                            }
                                        }
                                        // The stamps are ordered by ArchiveOrder.COMPARATOR, and
                                        // the first entry in that order is the one compared and
                                        // extended below.
                                        List sorted = CollectionUtils.sorted(stamps, ArchiveOrder.COMPARATOR);
                                        Number first = (Long) CollectionUtils.firstOrNull(sorted);
                                        Path firstPath = first != null ? archive.resolve(first.longValue() + ".md") : null;
                                        // Skip writing when the first archived copy already has this content.
                                        if (firstPath == null
                                                || !Files.isRegularFile(firstPath, LinkOption.NOFOLLOW_LINKS)
                                                || !SkillStore.fileSha256(firstPath).equals(Failures.sha256(content))) {
                                            long now = ((Number) clock.invoke()).longValue();
                                            Long firstStamp = (Long) CollectionUtils.firstOrNull(sorted);
                                            // The new stamp is the larger of the clock and first
                                            // stamp + 1, so it never equals that stamp. For
                                            // example, now = 1000 with first 1000 gives 1001.md,
                                            // and an empty archive gives max(now, 0).
                                            Path next = archive.resolve(Math.max(now, (firstStamp != null ? firstStamp.longValue() : -1L) + 1L) + ".md");
                                            SkillStore.writeAtomically(content, next);
                                            // Entries past the first four in sort order are removed.
                                            Iterator stale = CollectionUtils.drop(sorted, 4).iterator();
                                            while (stale.hasNext()) {
                                                Files.delete(archive.resolve(((Number) stale.next()).longValue() + ".md"));
                                            }
                                        }
                                    }
                                    // Only the three known files are removed; anything else in the
                                    // directory is left alone.
                                    for (String fileName : (List<String>) ListFactory.of(new String[]{"SKILL.md", "route.json", "revision.json"})) {
                                        Files.deleteIfExists(path.resolve(fileName));
                                    }
                                    try {
                                        Files.delete(path);
                                    } catch (DirectoryNotEmptyException e) {
                                        // Other files remain, so the directory is kept.
                                    }
                                }
                            } else {
                                // For names outside the pattern, a missing record stops the delete
                                // as a conflict.
                                SkillRecord record = store.loadRecord(skillName);
                                if (record == null) {
                                    Failures.conflict();
                                    throw null;
                                }
                                // Only a record that still has content gets a new version written,
                                // stamped by the clock, with the live digest passed alongside.
                                if (record.content != null) {
                                    store.loadDrafts();
                                    store.writePending(SkillRecord.copy(record, null, null, ((Number) clock.invoke()).longValue(), store.appendVersion(record), null, false, 101), store.skillDigest(skillName), false);
                                }
                            }
                            return EmptyResult.INSTANCE;
                        }
                        case "skills.setEnabled": {
                            String skillName = DeviceUiHelper.requireString("name", params);
                            // "on" must be a real Boolean; any other value, or a missing key,
                            // raises an invalid error naming "on".
                            Object onValue = params.get("on");
                            Boolean bool = onValue instanceof Boolean ? (Boolean) onValue : null;
                            if (bool != null) {
                                boolean on = bool.booleanValue();
                                SkillRecord record = store.requireRecord(skillName);
                                SkillStatus status = record.status;
                                String state = status.state;
                                // Enabling a suspended skill returns it to "active" if it was
                                // promoted, or to "trial" otherwise. Disabling any other state
                                // suspends it with reason "manual". All other combinations keep
                                // the status as it is, so repeating the call changes nothing.
                                if (on && state.equals("suspended")) {
                                    status = SkillStatus.copy(status, status.promoted ? "active" : "trial", 0L, null, false, EmptyItems.INSTANCE, null, null, 46);
                                } else if (!on && !state.equals("suspended")) {
                                    status = SkillStatus.copy(status, "suspended", 0L, null, false, null, null, "manual", 62);
                                }
                                // Returns the full map of whatever withState gives for the record
                                // and the chosen status.
                                return store.withState(record, status).toMap(true);
                            }
                            Diagnostics.raise("invalid", "on");
                            return null;
                        }
                        case "skills.setLearn": {
                            Object onValue = params.get("on");
                            // As with setEnabled, only a Boolean "on" is accepted; anything else
                            // raises an invalid error.
                            Boolean bool2 = onValue instanceof Boolean ? (Boolean) onValue : null;
                            if (bool2 != null) {
                                boolean learn = bool2.booleanValue();
                                ((PendingCheck) deviceUiHelper.learnSetter).invoke(bool2);
                                // Turning learning off also clears the pending items, holding the
                                // skill state's lock while clearing.
                                if (!learn) {
                                    SkillState skillState = (SkillState) deviceUiHelper.skillState;
                                    synchronized (skillState) {
                                        skillState.pending.clear();
                                    }
                                }
                                // Replies with the accepted flag under the key "learn".
                                return Collections.singletonMap("learn", bool2);
                            }
                            Diagnostics.raise("invalid", "on");
                            return null;
                        }
                        case "skills.restore": {
                            String skillName = DeviceUiHelper.requireString("name", params);
                            // Restore needs a stored record; without one it stops as a conflict.
                            SkillRecord record = store.loadRecord(skillName);
                            if (record == null) {
                                Failures.conflict();
                                throw null;
                            }
                            List versions = record.versions;
                            // The head of the record's version list is the version being restored.
                            SkillVersion previous = (SkillVersion) CollectionUtils.firstOrNull(versions);
                            if (previous != null) {
                                // The stored text is parsed back into info, body and source, then
                                // rendered again with the record's current state.
                                ValueTriple parsed = SkillStore.parseSkill(previous.text);
                                FollowInfo info = (FollowInfo) parsed.first;
                                String body = (String) parsed.second;
                                Source source = (Source) parsed.third;
                                String rendered = store.normalizeSkill(info).render(record.status.state, body, source);
                                // The restored version is removed from the history before
                                // appendVersion builds the new version list.
                                SkillRecord trimmed = SkillRecord.copy(record, null, null, 0L, CollectionUtils.drop(versions, 1), null, false, 111);
                                String digest = store.skillDigest(skillName);
                                // A record with no content while a digest still exists on disk
                                // stops the restore as a conflict.
                                if (record.content == null && digest != null) {
                                    Failures.conflict();
                                    throw null;
                                }
                                SkillRecord restored = SkillRecord.copy(trimmed, rendered, null, ((Number) store.clock.invoke()).longValue(), store.appendVersion(trimmed), null, false, 101);
                                store.writePending(restored, digest, false);
                                return SkillStore.toSnapshot(restored).toMap(true);
                            }
                            // An empty version history raises an invalid error instead of writing
                            // anything.
                            Diagnostics.raise("invalid", "There is no previous version.");
                            return null;
                        }
                        default:
                            break;
                    }
                    Diagnostics.raise("invalid", "Unknown skill method.");
                    return null;
                }
                case 8: {
                    KeepStateOwner plugin = (KeepStateOwner) this.first;
                    Object token = this.second;
                    ResultCallback5 result = (ResultCallback5) this.third;
                    Map value = (Map) obj;
                    // The result is delivered only while the engine is attached and the session
                    // token is the same object captured at creation; otherwise it is dropped.
                    if (plugin.engineAttached && plugin.sessionToken == token) {
                        result.success(value);
                    }
                    return Unit.INSTANCE;
                }
                case 9: {
                    ActivityPromptHandler appActivityHolder = (ActivityPromptHandler) this.first;
                    DismissTask dismissTask = (DismissTask) this.second;
                    PendingRequest req = (PendingRequest) this.third;
                    Outcome outcome = (Outcome) obj;
                    // Posts a task built from the holder, the dismiss task and the pending request
                    // through the holder.
                    appActivityHolder.post(new ObserverTask(appActivityHolder, dismissTask, req));
                    return Unit.INSTANCE;
                }
                case 10: {
                    ScreenOffGuard initial = (ScreenOffGuard) this.first;
                    ScreenOffToken gridGestureHandler = (ScreenOffToken) this.second;
                    Flag filesFetcher = (Flag) this.third;
                    Function0 emit = (Function0) obj;
                    // Wraps the emit function and flag in a TaskDispatcher and returns whatever
                    // watch gives for the token.
                    return initial.watch(gridGestureHandler, new TaskDispatcher(emit, filesFetcher, 7));
                }
                case 11: {
                    TaskManager logger = (TaskManager) this.first;
                    TaskKey taskId = (TaskKey) this.second;
                    Function0 emit2 = (Function0) this.third;
                    ToolScope callCtx = (ToolScope) obj;
                    Object value = null;
                    // Runs emit2 only while the task is still active and the current thread is not
                    // interrupted; otherwise Diagnostics.abort is called instead.
                    if (logger.isActive(taskId) && !Thread.currentThread().isInterrupted()) {
                        value = emit2.invoke();
                    } else {
                        Diagnostics.abort();
                    }
                    return value;
                }
                case 12:
                    // Delegates to the shell link companion, serving over the captured ADB streams
                    // with the argument as options.
                    return ShellLink.Companion.serve((Flag) this.first, (AdbInputStream) this.second, (AdbOutputStream) this.third, (Bundle) obj);
                case 13: {
                    Callback2 onSyncError = (Callback2) this.first;
                    Message batchHolder = (Message) this.second;
                    Callback3 onLogicalError = (Callback3) this.third;
                    Throwable ex = (Throwable) obj;
                    // The sync error is reported first, then the source is closed with that error,
                    // then each queued item is passed to onLogicalError with the same throwable.
                    onSyncError.invoke(ex);
                    BatchSource source = (BatchSource) batchHolder.first;
                    source.close(false, ex);
                    while (true) {
                        Object logicalError = source.poll();
                        // An EndMarker is treated like an empty queue, so draining stops there. A
                        // queue of a, b and EndMarker gives two calls and then Unit.
                        if (logicalError instanceof EndMarker) {
                            logicalError = null;
                        }
                        if (logicalError == null) {
                            return Unit.INSTANCE;
                        }
                        onLogicalError.invoke(logicalError, ex);
                    }
                }
                case 14: {
                    ServiceScope callback = (ServiceScope) this.first;
                    ServiceCallback reason = (ServiceCallback) this.third;
                    Throwable error = (Throwable) obj;
                    // Only a BatchListenerException with code 3 triggers any work; every other
                    // throwable, null included, returns Unit.
                    if (!(error instanceof BatchListenerException) || ((BatchListenerException) error).code != 3) {
                        return Unit.INSTANCE;
                    }
                    // Launches ServiceWork for the callback and reason in the host's coroutine
                    // scope.
                    CoroutineLauncher.launch(callback.host.scope, null, new ServiceWork(callback, reason, null, null), 3);
                    return Unit.INSTANCE;
                }
                case 15: {
                    SelfUpdatePlugin plugin3 = (SelfUpdatePlugin) this.first;
                    BooleanHolder error = (BooleanHolder) this.second;
                    ResultCallback5 result2 = (ResultCallback5) this.third;
                    Map showResult = (Map) obj;
                    // Hands the flag, result callback and result map to a task posted on the
                    // plugin's main handler, so the reply is made there.
                    plugin3.mainHandler.post(new PostTask(error, result2, showResult, 15));
                    return Unit.INSTANCE;
                }
                default: {
                    CoroutineScope2 plugin2 = (CoroutineScope2) this.first;
                    RecordingSession source = (RecordingSession) this.second;
                    PluginResult observer = (PluginResult) this.third;
                    Result result = (Result) obj;
                    // A failure is first reported through StoreFactory with code 100 and tag
                    // "record"; this needs appContext, and an unset context fails before any reply
                    // is sent.
                    if (Result.isFailure_impl(result.unbox_impl())) {
                        Context context2 = plugin2.appContext;
                        if (context2 != null) {
                            StoreFactory.report(context2, source, 100, "record", Result.exceptionOrNull_impl(result.unbox_impl()));
                        } else {
                            Objects2.throwUninitialized("appContext");
                            throw null;
                        }
                    }
                    // A failure then answers the observer with an "audio" error carrying code 100,
                    // while a success passes the unboxed value to success.
                    if (Result.isFailure_impl(result.unbox_impl())) {
                        Map details = Collections.singletonMap("code", 100);
                        observer.error("audio", "could not finish recording", details);
                    } else {
                        Object value = result.unbox_impl();
                        observer.success(value);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable undeclared) {
            // The original throwable is rethrown with its own type, not wrapped.
            throw rethrowUnchecked(undeclared);
        }
    }

    /**
     * General constructor; the caller must pass captured values whose types match what the chosen
     * case casts.
     */
    public ErrorCallback2(Object first, Object second, Object third, int caseIndex) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as it is and
        // the declared return value is never produced.
        throw (T) thrown;
    }
}
