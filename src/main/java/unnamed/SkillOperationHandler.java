/*
 * Runs one skill tool call against the SkillStore passed to invoke, choosing a branch by the "op"
 * argument: catalog, get, read, offer or finish, with any other value failing. Before dispatch the
 * session generation is compared with the one captured at construction, and branches that change
 * shared SessionState check it again inside that object's lock, so a call begun in an older
 * generation ends as stale. The finish branch can store a PendingDraft under a random ticket and
 * return a prompt; a later offer call removes that ticket and checks the model's response against
 * the stored request before saving a learned draft. Every branch yields a map, and when the
 * constructor's operation is "catalog" a "control" flag is added to it.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * One instance serves one call: generation is the session generation seen when the call was set
 * up, observationResult is read only by the finish branch and may be null, and operation only
 * decides whether "control" is appended to the result.
 */
public final class SkillOperationHandler implements Function1 {
    public final PhoneControl session;
    public final ToolCallParams params;
    public final long generation;
    public final DrainResult observationResult;
    public final Object operation;

    public SkillOperationHandler(PhoneControl session, ToolCallParams params, long generation, DrainResult observationResult, Object operation) {
        this.session = session;
        this.params = params;
        this.generation = generation;
        this.observationResult = observationResult;
        this.operation = operation;
    }

    /**
     * The result is a Map for success, or null after Diagnostics.report for an invalid request;
     * staleness and hard failures leave as throwables.
     */
    @Override
    public final Object invoke(Object argument) {
        try {
            // The argument must be a SkillStore; anything else raises ClassCastException, which
            // rethrow passes on unchanged.
            SkillStore store = (SkillStore) argument;
            DeviceUiHelper handler = session.rpcHandler;
            Map args = params.arguments;
            SessionState sessionState = (SessionState) handler.service;
            long currentGeneration;
            // The generation is read under the same SessionState lock that the read, offer and
            // finish branches take before touching pendingDrafts or pending entries.
            synchronized (sessionState) {
                currentGeneration = sessionState.generation;
            }
            // Failures.stale() and Failures.fail(...) always throw.
            if (currentGeneration != generation) {
                Failures.stale();
                // These throw null lines are never reached; they end the branch so that result
                // stays definitely assigned in the Java flow analysis.
                throw null;
            }
            Object op = args.get("op");
            Map result;
            if (Objects2.equal(op, "catalog")) {
                SkillIndex index = store.buildIndex();
                ArrayList skills = index.skills;
                // The learn value is whatever the auxiliary BoolProvider returns now; offer and
                // finish consult the same provider to decide whether drafts are accepted or
                // requested.
                Object learn = ((BoolProvider) handler.auxiliary).invoke();
                KeyValue learnEntry = new KeyValue("learn", learn);
                ArrayList skillMaps = new ArrayList<>(Iterables.sizeOrDefault(skills));
                for (int i = 0; i < skills.size(); i++) {
                    skillMaps.add(DeviceUiHelper.toParamMap((SkillSnapshot) skills.get(i)));
                }
                KeyValue skillsEntry = new KeyValue("skills", skillMaps);
                ArrayList skillNames = new ArrayList<>(Iterables.sizeOrDefault(skills));
                for (int i = 0; i < skills.size(); i++) {
                    skillNames.add(((SkillSnapshot) skills.get(i)).info.name);
                }
                Set known = CollectionUtils.set(skillNames);
                // Directory entries are compared by file name only, so a quarantined entry is any
                // entry on disk that the index did not produce a skill for.
                Iterable entries = SkillStore.listEntries(store.skillsDir());
                ArrayList entryNames = new ArrayList<>(Iterables.sizeOrDefault(entries));
                for (Path path : (Iterable<Path>) entries) {
                    entryNames.add(path.getFileName().toString());
                }
                // Directories with a valid skill name that the catalog does not know.
                ArrayList quarantined = new ArrayList<>();
                for (int i = 0; i < entryNames.size(); i++) {
                    String name = (String) entryNames.get(i);
                    // Example: entries ["a", "b", "x"], index names {"a"}; if "b" passes
                    // isValidSkillName and "x" does not, quarantined becomes ["b"], and entries
                    // with invalid names are left out entirely.
                    if (FollowInfo.isValidSkillName(name) && !known.contains(name)) {
                        quarantined.add(name);
                    }
                }
                // The catalog map carries keys learn, skills and quarantined in that order;
                // quarantined is copied so later edits to the local list cannot reach the result.
                result = Json.build(
                        learnEntry,
                        skillsEntry,
                        new KeyValue("quarantined", CollectionUtils.copy(quarantined))
                );
            } else if (Objects2.equal(op, "get")) {
                // The record is looked up by the "name" argument, and its body is rendered with
                // the snapshot's own state, locale and zone before being added under "body".
                SkillSnapshot snap = SkillStore.toSnapshot(store.requireRecord(DeviceUiHelper.getString("name", args)));
                Map sp = DeviceUiHelper.toParamMap(snap);
                String bodyText = snap.info.describe(snap.status.state, snap.locale, snap.zone);
                result = Json.with(sp, new KeyValue("body", bodyText));
            } else if (Objects2.equal(op, "read")) {
                // The lifecycle chosen here selects which pending entry receives the reads later
                // inside the session lock.
                Lifecycle lc = DeviceUiHelper.parseLifecycle(args);
                Object readsVal = args.get("reads");
                // A missing or non-list "reads" argument reports invalid and returns null without
                // touching session state.
                Iterable loadedReadsRaw = readsVal instanceof List ? (List) readsVal : null;
                if (loadedReadsRaw == null) {
                    Diagnostics.report("invalid", "reads");
                    return null;
                }
                ArrayList loadedReads = new ArrayList<>(Iterables.sizeOrDefault(loadedReadsRaw));
                for (Object entryVal : loadedReadsRaw) {
                    // Each element must be a map carrying "name" and "fingerprint"; one bad
                    // element rejects the whole call before any read is registered.
                    Map resultRead = entryVal instanceof Map ? (Map) entryVal : null;
                    if (resultRead == null) {
                        Diagnostics.report("invalid", "reads");
                        return null;
                    }
                    SkillSnapshot snap = SkillStore.toSnapshot(store.requireRecord(DeviceUiHelper.getString("name", resultRead)));
                    // The supplied fingerprint must match the body rendered with the fixed
                    // arguments "trial", "learned" and null, not with the skill's real state, and
                    // a suspended skill is stale whatever its fingerprint.
                    if (snap.status.state.equals("suspended")
                            || !Failures.fingerprint(snap.info.describe("trial", "learned", null)).equals(DeviceUiHelper.getString("fingerprint", resultRead))) {
                        Failures.stale();
                        throw null;
                    }
                    loadedReads.add(snap.info);
                }
                // All records are read outside the lock, so the generation is checked again here
                // in case the session changed while they were loaded.
                SessionState ss = (SessionState) handler.service;
                synchronized (ss) {
                    if (ss.generation != generation) {
                        Failures.stale();
                        throw null;
                    }
                    if (!loadedReads.isEmpty()) {
                        PendingEntry tEnt = ss.entryFor(lc);
                        // Reads join only an entry that is open and whose future has not
                        // completed; otherwise they are dropped and the call still returns an
                        // empty map.
                        if (!tEnt.closed && !tEnt.future.isDone()) {
                            CallToken tTok = tEnt.token;
                            // trialCanonStart is the number of trace steps recorded so far for the
                            // entry's token, or 0 when there is no token or no trace, so a waiter
                            // only considers steps taken after it was added.
                            int trialCanonStart = 0;
                            if (tTok != null) {
                                Journal journal = ss.journal;
                                Trace tTrace;
                                // The journal has its own lock, taken while the session lock is
                                // held, so the order is SessionState first, then Journal.
                                synchronized (journal) {
                                    tTrace = journal.traceFor(CallTokens.keyOf(tTok));
                                }
                                // Example: a trace with 4 steps gives each new Waiter a start of
                                // 4.
                                trialCanonStart = tTrace != null ? tTrace.steps.size() : 0;
                            }
                            for (int i = 0; i < loadedReads.size(); i++) {
                                SkillInfo item = (SkillInfo) loadedReads.get(i);
                                ArrayList pendingReads = tEnt.reads;
                                boolean alreadyPending = false;
                                // A skill already waiting on this entry is not added again, so it
                                // keeps its earlier start index.
                                for (int j = 0; j < pendingReads.size(); j++) {
                                    if (Objects2.equal(((Waiter) pendingReads.get(j)).skill, item)) {
                                        alreadyPending = true;
                                        break;
                                    }
                                }
                                if (!alreadyPending) {
                                    tEnt.reads.add(new Waiter(item, trialCanonStart));
                                }
                            }
                        }
                    }
                }
                result = Map0.EMPTY;
            } else if (Objects2.equal(op, "offer")) {
                SessionState ss = (SessionState) handler.service;
                String ticketStr = DeviceUiHelper.getString("ticket", args);
                PendingDraft entry;
                synchronized (ss) {
                    if (ss.generation != generation) {
                        Failures.stale();
                        throw null;
                    }
                    // Removing the ticket under the lock lets each ticket be used once; a repeated
                    // or unknown ticket finds null and ends as stale.
                    entry = (PendingDraft) ss.pendingDrafts.remove(ticketStr);
                }
                if (entry == null) {
                    Failures.stale();
                    throw null;
                }
                Object response = args.get("response");
                // Without a response the ticket is still consumed and nothing is saved.
                if (response == null) {
                    result = Map0.EMPTY;
                } else if (!(Boolean) ((BoolProvider) handler.auxiliary).invoke()) {
                    result = Map0.EMPTY;
                } else {
                    DraftRequest request = entry.request;
                    // A non-string response is a hard failure rather than an invalid report.
                    String responseText = response instanceof String ? (String) response : null;
                    if (responseText == null) {
                        Failures.fail("response");
                        throw null;
                    }
                    Map references = (Map) request.references;
                    String text = Texts.trim(responseText).toString();
                    SkillDraftEntry accepted;
                    // The trimmed text "SKIP" means the model declined to write a skill; the
                    // result is empty and no draft is saved.
                    if (Objects2.equal(text, "SKIP")) {
                        accepted = null;
                    } else {
                        // The limit counts characters of the trimmed text, so surrounding
                        // whitespace does not count against the 32768.
                        if (text.length() > 32768) {
                            Diagnostics.report("invalid", "Skill is too long.");
                            return null;
                        }
                        // CRLF is turned into LF before splitting so the header end and header
                        // keys are found the same way for either line ending.
                        List lines = Texts.lines(TextReplace.replace(text, "\r\n", "\n"));
                        LinkedHashMap header = FollowInfo.parseHeader(FollowInfo.headerEnd(lines), lines);
                        boolean metadataOk = true;
                        // A single header key outside SkillMetadata.allowedKeys rejects the whole
                        // response.
                        for (String key : (Set<String>) header.keySet()) {
                            if (!SkillMetadata.allowedKeys.contains(key)) {
                                metadataOk = false;
                                break;
                            }
                        }
                        if (metadataOk) {
                            String source = (String) header.get("source");
                            // The "source" header may be absent; if present it must be exactly
                            // "learned".
                            if (source != null && !source.equals("learned")) {
                                metadataOk = false;
                            }
                        }
                        if (!metadataOk) {
                            Diagnostics.report("invalid", "Unexpected model metadata.");
                            return null;
                        }
                        // "updates" must be one of the reference keys built by finish for this
                        // request, and it maps to the candidate being revised; an unknown key is
                        // rejected.
                        String updates = (String) header.get("updates");
                        SkillCandidate target;
                        if (updates != null) {
                            target = (SkillCandidate) references.get(updates);
                            if (target == null) {
                                Diagnostics.report("invalid", "Unknown update target.");
                                return null;
                            }
                        } else {
                            target = null;
                        }
                        SkillInfo parsed = FollowInfo.parse(text);
                        String parsedName = parsed.name;
                        // The section language of the parsed skill must equal the language the
                        // request was built for.
                        if (parsed.english != request.english) {
                            Failures.fail("Unexpected section language.");
                            throw null;
                        }
                        // An update must use the name "phone-update"; the real name of the target
                        // is put back when the info is copied below.
                        if (target != null && !parsedName.equals("phone-update")) {
                            Diagnostics.report("invalid", "Expected an update name.");
                            return null;
                        }
                        // A new skill may not take the name of any candidate that was shown to the
                        // model.
                        if (target == null) {
                            Collection existing = references.values();
                            for (Object candidateVal : existing) {
                                if (((SkillCandidate) candidateVal).info.name.equals(parsedName)) {
                                    Diagnostics.report("invalid", "Name already exists.");
                                    return null;
                                }
                            }
                        }
                        List observedApps = (List) request.apps;
                        List targetApps;
                        SkillInfo targetInfo;
                        if (target != null && (targetInfo = target.info) != null) {
                            targetApps = targetInfo.apps;
                        } else {
                            targetApps = null;
                        }
                        // Allowed apps are those used by successful steps of the observed run plus
                        // the target's own apps. Example: observed [A], target [B]: a skill
                        // listing [A, B] passes, one listing [C] is rejected.
                        ArrayList allowedApps = CollectionUtils.concat(observedApps, targetApps == null ? List0.EMPTY : targetApps);
                        List parsedApps = parsed.apps;
                        for (Object app : parsedApps) {
                            if (!allowedApps.contains((String) app)) {
                                Diagnostics.report("invalid", "Unobserved app.");
                                return null;
                            }
                        }
                        // For an update the copy takes the target base's name; for a new skill it
                        // keeps the parsed name.
                        SkillInfo sanitized = SkillSanitizer.sanitize(
                                SkillInfo.copy(parsed, target != null ? target.base.name : parsedName, null, null, null, null, 126));
                        SkillBase base = target != null ? target.base : null;
                        accepted = new SkillDraftEntry(sanitized, base);
                    }
                    if (accepted == null) {
                        result = Map0.EMPTY;
                    } else {
                        SkillInfo info = accepted.info;
                        Origin from = entry.from;
                        SkillBase candidate = accepted.candidate;
                        // The prepared info, not the parsed one, supplies the name used in every
                        // check below and in the saved draft.
                        SkillInfo prepared = store.prepareInfo(info);
                        String name = prepared.name;
                        if (!ByteArrays.asList(new String[]{"learned", "written"}).contains("learned")) {
                            Failures.fail("Invalid source.");
                            throw null;
                        }
                        // An update is rejected if preparing the info changed its name away from
                        // the base it revises.
                        if (candidate != null && !candidate.name.equals(name)) {
                            Diagnostics.report("invalid", "An update must keep its name.");
                            return null;
                        }
                        // Drafts are loaded once; this list feeds every check below and is the
                        // basis of the list written back.
                        List stored = store.loadDrafts();
                        // An update of a draft must still match the draft it was based on.
                        SkillDraft replaced = null;
                        // A candidate with a draftId is an update of a stored draft, which must
                        // still exist and still have the body fingerprinted when finish offered
                        // it.
                        if (candidate != null && candidate.draftId != null) {
                            String draftId = candidate.draftId;
                            for (Object d : stored) {
                                if (((SkillDraft) d).draftId.equals(draftId)) {
                                    replaced = (SkillDraft) d;
                                    break;
                                }
                            }
                            // A draft whose body changed since the request was built counts the
                            // same as a missing one.
                            if (replaced != null && !Failures.fingerprint(replaced.body()).equals(candidate.fingerprint)) {
                                replaced = null;
                            }
                            if (replaced == null) {
                                Failures.stale();
                                throw null;
                            }
                        }
                        // An update of an installed skill must still match its stored body.
                        SkillRecord record = null;
                        // A candidate without a draftId revises an installed skill: both the
                        // record body and the store's stored fingerprint must equal the
                        // fingerprint captured by finish.
                        if (candidate != null && replaced == null) {
                            String baseFingerprint = candidate.fingerprint;
                            record = store.requireRecord(name);
                            String recordBody = record.body;
                            if (!Failures.fingerprint(recordBody).equals(baseFingerprint)
                                    || !Objects2.equal(store.storedFingerprint(name), baseFingerprint)) {
                                Failures.stale();
                                throw null;
                            }
                        }
                        // Unless a draft is being replaced, an existing draft with the same name
                        // makes the offer stale, both for new skills and for installed-skill
                        // updates.
                        if (replaced == null) {
                            for (Object d : stored) {
                                if (((SkillDraft) d).info.name.equals(name)) {
                                    Failures.stale();
                                    throw null;
                                }
                            }
                        }
                        // A new skill is stale if a record with a body exists or anything is
                        // already at its path, checked without following links.
                        if (candidate == null) {
                            SkillRecord existing = store.findRecord(name);
                            if ((existing != null ? existing.body : null) != null
                                    || Files.exists(store.skillPath(name), LinkOption.NOFOLLOW_LINKS)) {
                                Failures.stale();
                                throw null;
                            }
                        }
                        // Each save gets a fresh id, so replacing a draft also changes its id.
                        String newId = StringUtil.newId();
                        long now = ((Number) store.clock.invoke()).longValue();
                        String baseBody;
                        // A replaced draft keeps its own base body, so a chain of draft edits
                        // still points back to the first installed body; otherwise the installed
                        // record's body is the base, or null for a new skill.
                        if (replaced != null && replaced.baseBody != null) {
                            baseBody = replaced.baseBody;
                        } else {
                            baseBody = record != null ? record.body : null;
                        }
                        String baseFingerprint;
                        // The base fingerprint follows the same order: the replaced draft's value,
                        // then the installed body's fingerprint, then null.
                        if (replaced != null && replaced.baseFingerprint != null) {
                            baseFingerprint = replaced.baseFingerprint;
                        } else if (record != null && record.body != null) {
                            baseFingerprint = Failures.fingerprint(record.body);
                        } else {
                            baseFingerprint = null;
                        }
                        SkillDraft draft = new SkillDraft(newId, prepared, from, now, "learned", baseBody, baseFingerprint);
                        List newest = ListBuilders.singletonList(draft);
                        // Every stored draft is kept except the one being replaced; when nothing
                        // is replaced, only drafts whose id equals null would be dropped.
                        ArrayList currentDrafts = new ArrayList<>();
                        for (Object d : stored) {
                            if (!Objects2.equal(((SkillDraft) d).draftId, replaced != null ? replaced.draftId : null)) {
                                currentDrafts.add(d);
                            }
                        }
                        // The new draft goes first and the list is cut to 20. Example: 20 stored
                        // drafts and no replacement give 21 entries, and the last in stored order
                        // is dropped.
                        store.saveDrafts(CollectionUtils.take(CollectionUtils.concat(newest, currentDrafts), 20));
                        ((CallbackAdapter) handler.senary).invoke(Json.build(
                                new KeyValue("type", "skillDraft"),
                                new KeyValue("draft", draft.toPayload())
                        ));
                        result = Map0.EMPTY;
                    }
                }
            } else if (Objects2.equal(op, "finish")) {
                // Only the value Boolean.TRUE counts; a missing flag or any other value yields an
                // empty result.
                if (!Objects2.equal(args.get("observationComplete"), Boolean.TRUE)) {
                    result = Map0.EMPTY;
                } else if (observationResult == null) {
                    result = Map0.EMPTY;
                } else {
                    DrainResult obs = observationResult;
                    SkillInfo followed = obs.followed;
                    // When a skill was followed during the observation, its status is updated from
                    // the outcome instead of offering a new draft.
                    if (followed != null) {
                        String resultDraft = obs.outcome;
                        SkillRecord dRec = store.requireRecord(followed.name);
                        SkillStatus dStatus = dRec.status;
                        // If the stored skill no longer equals the one that was followed, the
                        // outcome is stale and no status is written.
                        if (!Objects2.equal(SkillStore.toSnapshot(dRec).info, followed)) {
                            Failures.stale();
                            throw null;
                        }
                        String newState = dStatus.state;
                        // The outcome is validated only after the record check, so a stale record
                        // wins over a bad outcome.
                        if (!ListBuilders.listOf(new String[]{"ok", "miss", "void"}).contains(resultDraft)) {
                            Diagnostics.report("invalid", "Invalid outcome.");
                            return null;
                        }
                        SkillStatus oldStatus;
                        SkillStatus newStatus = dStatus;
                        // A suspended skill keeps its status unchanged; it is still saved, and no
                        // event is sent because its state did not change.
                        if (newState.equals("suspended")) {
                            oldStatus = dStatus;
                        } else {
                            // hits keeps the last 5 outcomes of any kind; misses keeps the last 3
                            // outcomes other than "void", so a void run leaves it untouched.
                            List hits = CollectionUtils.take(CollectionUtils.prepend(resultDraft, dStatus.hits), 5);
                            List misses = !resultDraft.equals("void")
                                    ? CollectionUtils.take(CollectionUtils.prepend(resultDraft, dStatus.misses), 3)
                                    : dStatus.misses;
                            // Misses are counted only when the current outcome is a miss. Example:
                            // misses [ok, miss, ok] plus a new miss become [miss, ok, miss], a
                            // count of 2, which suspends the skill.
                            int missCount = 0;
                            if (resultDraft.equals("miss")) {
                                for (Object m : misses) {
                                    if (Objects2.equal((String) m, "miss")) {
                                        missCount++;
                                    }
                                }
                            }
                            // Two recent misses suspend the skill; a success activates it.
                            if (resultDraft.equals("miss") && missCount >= 2) {
                                newState = "suspended";
                            } else if (resultDraft.equals("ok")) {
                                newState = "active";
                            }
                            // The version goes up on every update of a skill that is not
                            // suspended, and promoted stays true once any run succeeds.
                            long version = dStatus.version + 1L;
                            boolean promoted = dStatus.promoted || resultDraft.equals("ok");
                            String reason = newState.equals("suspended") ? "misses" : null;
                            oldStatus = dStatus;
                            newStatus = SkillStatus.copyWith(oldStatus, newState, version, hits, promoted, misses, null, reason, 32);
                        }
                        String stateD = newStatus.state;
                        SkillSnapshot newSnapD = store.saveStatus(dRec, newStatus);
                        String changedD;
                        // No change is reported when the state stays the same; a move to suspended
                        // reports "suspended", and any other move, which here can only be to
                        // "active", reports "promoted".
                        if (stateD.equals(oldStatus.state)) {
                            changedD = null;
                        } else if (stateD.equals("suspended")) {
                            changedD = "suspended";
                        } else {
                            changedD = "promoted";
                        }
                        // Listeners hear about a skill only when its state changed, with the saved
                        // snapshot's state and the observation's origin.
                        if (changedD != null) {
                            ((CallbackAdapter) handler.senary).invoke(Json.build(
                                    new KeyValue("type", "skillOutcome"),
                                    new KeyValue("name", followed.name),
                                    new KeyValue("display", followed.display),
                                    new KeyValue("state", newSnapD.status.state),
                                    new KeyValue("change", changedD),
                                    new KeyValue("from", obs.from.snapshot())
                            ));
                        }
                        result = Map0.EMPTY;
                    } else if (!obs.ambiguous && obs.outcome.equals("ok") && Objects2.equal(args.get("draft"), Boolean.TRUE)
                            && (Boolean) ((BoolProvider) handler.auxiliary).invoke() && obs.trace.isComplete()) {
                        SkillIndex captureIndex = store.buildIndex();
                        Iterable storedDrafts = captureIndex.drafts;
                        ArrayList draftCandidates = new ArrayList<>(Iterables.sizeOrDefault(storedDrafts));
                        for (SkillDraft d : (Iterable<SkillDraft>) storedDrafts) {
                            SkillInfo draftInfo = d.info;
                            String draftBody = d.body();
                            String draftFingerprint = Failures.fingerprint(d.body());
                            // Draft candidates carry their draftId and the fingerprint of their
                            // current body, which offer later compares to detect edits.
                            SkillBase base = new SkillBase(draftInfo.name, draftBody, draftFingerprint, d.draftId);
                            draftCandidates.add(new SkillCandidate(draftInfo, base));
                        }
                        ArrayList skills = captureIndex.skills;
                        ArrayList usable = new ArrayList<>();
                        for (int i = 0; i < skills.size(); i++) {
                            Object s = skills.get(i);
                            // Suspended skills are not shown to the model, so they cannot be
                            // chosen as update targets.
                            if (!((SkillSnapshot) s).status.state.equals("suspended")) {
                                usable.add(s);
                            }
                        }
                        ArrayList skillCandidates = new ArrayList<>(Iterables.sizeOrDefault(usable));
                        for (int i = 0; i < usable.size(); i++) {
                            SkillSnapshot snap = (SkillSnapshot) usable.get(i);
                            SkillInfo skillInfo = snap.info;
                            String skillBody = skillInfo.describe(snap.status.state, snap.locale, snap.zone);
                            // A null draftId marks the candidate as an installed skill, which
                            // sends offer to the record checks instead of the draft checks.
                            SkillBase base = new SkillBase(skillInfo.name, skillBody, snap.fingerprint, null);
                            skillCandidates.add(new SkillCandidate(skillInfo, base));
                        }
                        // Drafts take precedence over installed skills of the same name.
                        ArrayList combined = CollectionUtils.concat(draftCandidates, skillCandidates);
                        HashSet seenNames = new HashSet<>();
                        ArrayList capturePrior = new ArrayList<>();
                        for (int i = 0; i < combined.size(); i++) {
                            Object c = combined.get(i);
                            // HashSet.add returns false for a name already seen, so the first
                            // occurrence, a draft when one exists, is the one kept.
                            if (seenNames.add(((SkillCandidate) c).info.name)) {
                                capturePrior.add(c);
                            }
                        }
                        String promptHeader = (String) ((ValueProvider) handler.promptProvider).invoke();
                        boolean captureEnglish = (Boolean) ((ValueProvider) handler.englishProvider).invoke();
                        Trace trace = obs.trace;
                        Iterable steps = trace.steps;
                        DraftRequest request;
                        if (!trace.isComplete()) {
                            request = null;
                        } else {
                            // Only steps that returned successfully contribute apps; the distinct,
                            // sorted list becomes request.apps, which offer treats as the observed
                            // apps.
                            ArrayList succeeded = new ArrayList<>();
                            for (Object s : steps) {
                                if (((TraceStep) s).outcome == OutcomeKind.RETURNED_OK) {
                                    succeeded.add(s);
                                }
                            }
                            ArrayList apps = new ArrayList<>();
                            for (int i = 0; i < succeeded.size(); i++) {
                                String app = ((TraceStep) succeeded.get(i)).app;
                                if (app != null) {
                                    apps.add(app);
                                }
                            }
                            List usedApps = CollectionUtils.sorted(CollectionUtils.distinct(apps));
                            ArrayList draftEntries = new ArrayList<>(Iterables.sizeOrDefault(capturePrior));
                            for (int i = 0; i < capturePrior.size(); i++) {
                                SkillCandidate item = (SkillCandidate) capturePrior.get(i);
                                // Reference keys are numbered from 1 in candidate order; the same
                                // keys become request.references, which offer looks up through the
                                // "updates" header.
                                draftEntries.add(new KeyValue(Labels.numbered(i + 1, "S"), item));
                            }
                            Map draftNames = Json.toMap(draftEntries);
                            ArrayList draftBrief = new ArrayList<>(draftNames.size());
                            for (Object e : draftNames.entrySet()) {
                                Map.Entry namedEntry = (Map.Entry) e;
                                String key = (String) namedEntry.getKey();
                                SkillInfo brief = ((SkillCandidate) namedEntry.getValue()).info;
                                // The model sees only a reference, apps and the redacted display,
                                // description and when_to_use text, not the skill bodies.
                                draftBrief.add(Json.build(
                                        new KeyValue("reference", key),
                                        new KeyValue("apps", brief.apps),
                                        new KeyValue("display", SkillMetadata.redact(brief.display)),
                                        new KeyValue("description", SkillMetadata.redact(brief.description)),
                                        new KeyValue("when_to_use", SkillMetadata.redact(brief.whenToUse))
                                ));
                            }
                            KeyValue language = new KeyValue("language", captureEnglish ? "en" : "zh");
                            KeyValue runResult = new KeyValue("run_result", "completed");
                            ArrayList toolNames = ToolCatalog.toolNames;
                            ArrayList availableTools = new ArrayList<>(Iterables.sizeOrDefault(toolNames));
                            for (int i = 0; i < toolNames.size(); i++) {
                                // Each tool name is exposed with the "mcp__phone__" prefix.
                                availableTools.add("mcp__phone__" + (String) toolNames.get(i));
                            }
                            KeyValue toolsEntry = new KeyValue("available_tools", availableTools);
                            // Actions cover every step of the trace, including failed and
                            // uncertain ones, unlike the app list above.
                            ArrayList actions = new ArrayList<>(Iterables.sizeOrDefault(steps));
                            for (Object s : steps) {
                                TraceStep step = (TraceStep) s;
                                IndexedCollection actionEntry = new IndexedCollection();
                                actionEntry.put("action", step.action.name());
                                if (step.app != null) {
                                    actionEntry.put("app", step.app);
                                }
                                if (step.role != Role.UNKNOWN) {
                                    actionEntry.put("role", step.role.name());
                                }
                                if (step.publicControl != null) {
                                    actionEntry.put("public_control", step.publicControl.name());
                                }
                                if (ByteArrays.asList(new ActionType[]{ActionType.TYPE, ActionType.TYPE_SUBMIT}).contains(step.action)) {
                                    // The typed text itself is never sent.
                                    actionEntry.put("input", captureEnglish ? "<input>" : "<输入内容>");
                                }
                                // A successful step maps to screen_changed or screen_unchanged
                                // when screenChanged is known, and to accepted_unverified when it
                                // is null.
                                String stepResult = switch (step.outcome) {
                                    case RETURNED_OK -> {
                                        if (Objects2.equal(step.screenChanged, Boolean.TRUE)) {
                                            yield "screen_changed";
                                        }
                                        if (Objects2.equal(step.screenChanged, Boolean.FALSE)) {
                                            yield "screen_unchanged";
                                        }
                                        yield "accepted_unverified";
                                    }
                                    case STALE_REJECTED -> "stale_not_dispatched";
                                    case RETURNED_ERROR -> "error";
                                    case CALLED, UNCERTAIN -> "unknown";
                                };
                                actionEntry.put("result", stepResult);
                                actions.add(actionEntry.build());
                            }
                            Map payload = Json.build(
                                    language,
                                    runResult,
                                    toolsEntry,
                                    new KeyValue("actions", actions),
                                    new KeyValue("existing_procedures", draftBrief)
                            );
                            // The prompt is the provider's header, a blank line, then the JSON
                            // payload.
                            String prompt = StringUtil.concat(promptHeader, "\n\n", JsonText.encode(payload));
                            request = new DraftRequest();
                            request.prompt = prompt;
                            request.english = captureEnglish;
                            request.apps = usedApps;
                            request.references = draftNames;
                        }
                        if (request == null) {
                            result = Map0.EMPTY;
                        } else {
                            SessionState ss = (SessionState) handler.service;
                            PendingDraft pending = new PendingDraft(obs.from, request);
                            String ticketValue;
                            synchronized (ss) {
                                // The generation is checked again before the request is stored,
                                // since the index and trace were built outside the lock.
                                if (ss.generation != generation) {
                                    Failures.stale();
                                    throw null;
                                }
                                // At most 256 requests may wait for an offer; beyond that the call
                                // fails rather than dropping an older ticket.
                                if (ss.pendingDrafts.size() >= 256) {
                                    throw new ToolException("invalid", "Too many outstanding draft requests.");
                                }
                                ticketValue = UUID.randomUUID().toString();
                                ss.pendingDrafts.put(ticketValue, pending);
                            }
                            // The caller gets the ticket with the prompt and must return the
                            // model's answer through offer with that ticket.
                            result = Json.build(
                                    new KeyValue("ticket", ticketValue),
                                    new KeyValue("prompt", (String) request.prompt)
                            );
                        }
                    } else {
                        result = Map0.EMPTY;
                    }
                }
            } else {
                // Any op outside the five handled values ends the call as a hard failure.
                Failures.fail("Unknown skill operation.");
                throw null;
            }
            // The constructor's operation, not the "op" argument, decides whether the result is
            // extended with the current control setting.
            if (Objects2.equal(operation, "catalog")) {
                Boolean control = AppUtils.isControlEnabled(session.authStore);
                return Json.with(result, new KeyValue("control", control));
            }
            return result;
        } catch (Throwable thrown) {
            // Every throwable, checked ones included, leaves invoke unchanged and unwrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
