/*
 * Handles one skill request against the SkillStore2 passed to invoke, choosing its work by the
 * request's "op" value: catalog, get, knowledge, read, finish or offer. Each branch builds a
 * result map, or reports a failure through ActionRecorder.fail and returns null. The finish branch
 * turns the current turn's trace into a model prompt and parks a PendingDraft under a random
 * ticket in the shared SkillRunTracker. A later offer call removes that ticket and turns the
 * model's reply into a stored draft. Every access to the tracker's generation and pending tickets
 * happens under a lock on the tracker, and the handler's fixed generation must still match, so a
 * handler from an older generation stops instead of acting.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.collections.EmptyList;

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
 * A Function1 whose argument is the skill store; everything else it needs is captured in the
 * constructor, so a single instance serves one request.
 */
public final class SkillRequestHandler implements Function1 {
    public final PhoneControl session;
    public final MapKeyedValue request;
    /**
     * The tracker generation this handler was built for; it is compared with the live generation
     * before any work, and again under the tracker lock when a ticket is stored or taken.
     */
    public final long generation;
    /**
     * The current turn, which may be null; finish reports "noRun" in that case and reads nothing
     * from it.
     */
    public final SessionState5 turn;
    /**
     * Checked only at the end of invoke: when it equals "catalog", a "control" flag is appended to
     * whatever result the chosen op produced.
     */
    public final Object extra;

    public SkillRequestHandler(PhoneControl phoneControl,
                               MapKeyedValue mapKeyedValue,
                               long l,
                               SessionState5 state5,
                               Object object) {
        // The constructor only stores its arguments; no validation happens here.
        this.session = phoneControl;
        this.request = mapKeyedValue;
        this.generation = l;
        this.turn = state5;
        this.extra = object;
    }

    @Override
    public final Object invoke(Object defaultObject) {
        // The argument must be a SkillStore2; any other type fails here with a ClassCastException
        // before any op runs.
        SkillStore2 skillStore = (SkillStore2) defaultObject;
        SessionReporter sessionReporter = this.session.reporter;
        Map request = this.request.map;
        // A handler whose generation no longer matches the store's current one stops here, before
        // it reads the request or touches the store.
        if (sessionReporter.store.currentGeneration() != this.generation) {
            bi5.a();
            throw null;
        }
        // The "op" value selects exactly one branch; a missing or unknown value reaches the final
        // else and fails as "Unknown skill operation."
        Object operation = request.get("op");
        Map result;
        if (Equality.areEqual(operation, "catalog")) {
            ArrayList current = skillStore.loadIndex().saved;
            // The "learn" value is whatever enabledCheck returns at the moment the catalog is
            // built.
            ObjectPair pair = new ObjectPair("learn", sessionReporter.enabledCheck.invoke());
            ArrayList skills = new ArrayList<>(CollectionUtils.sizeHint(current));
            for (Object next : current) {
                // Each saved skill becomes its fingerprint map, in index order.
                skills.add(SessionReporter.fingerprintMap((PhoneSkillSaved) next));
            }
            ObjectPair skillsPair = new ObjectPair("skills", skills);
            ArrayList names = new ArrayList<>(CollectionUtils.sizeHint(current));
            for (Object next : current) {
                names.add(((PhoneSkillSaved) next).document.name);
            }
            // The set of names the index knows, used to spot folders on disk that the index does
            // not list.
            Set known = CollectionUtils.toSet(names);
            Iterable entries = SkillStore2.listEntries(skillStore.skillsDirectory());
            ArrayList fileNames = new ArrayList<>(CollectionUtils.sizeHint(entries));
            // Only the last path segment of each directory entry is kept, so the names compare
            // directly with index names.
            for (Path file : (Iterable<Path>) entries) {
                fileNames.add(file.getFileName().toString());
            }
            // Folders with a valid skill name that the index does not know about
            ArrayList quarantined = new ArrayList<>();
            // Example: the directory holds "a" and "b" and the index knows only "a"; if "b" passes
            // isValidName the quarantined list is ["b"]. An unknown folder whose name fails
            // isValidName is left out.
            for (Object element : fileNames) {
                String name = (String) element;
                if (SkillFrontmatterParser.isValidName(name) && !known.contains(name)) {
                    quarantined.add(element);
                }
            }
            ObjectPair[] pairs = new ObjectPair[3];
            pairs[0] = pair;
            pairs[1] = skillsPair;
            pairs[2] = new ObjectPair("quarantined", CollectionUtils.toList(quarantined));
            result = MapUtils.mapOf(pairs);
        } else if (Equality.areEqual(operation, "get")) {
            // requireRecord is given the request's "name"; the snapshot it yields supplies both
            // the fingerprint fields and the body added under "body".
            PhoneSkillSaved snapshot = SkillStore2.snapshotOf(skillStore.requireRecord(SessionReporter.readString("name", request)));
            LinkedHashMap fingerprintMap = SessionReporter.fingerprintMap(snapshot);
            String body = snapshot.buildBody();
            result = MapUtils.plus(fingerprintMap, new ObjectPair("body", body));
        } else if (Equality.areEqual(operation, "knowledge")) {
            // The package string is normalized first; a null result means it was unusable, and the
            // call fails with "invalid" on "package".
            String trimmedPkg = PackageNames.normalize(SessionReporter.readString("package", request));
            if (trimmedPkg == null) {
                ActionRecorder.fail("invalid", "package");
                return null;
            }
            // The listener returns a Denial for a blocked package, or null; a Denial ends the
            // request with a "denied" ResultException that carries its message.
            Denial denial = (Denial) sessionReporter.listener.invoke(trimmedPkg);
            if (denial != null) {
                String message = denial.message;
                throw new ResultException("denied", message);
            }
            Iterable empty = EmptyList.INSTANCE;
            ka2 knowledge = skillStore.loadKnowledge();
            // The knowledge payload always reports version 2, whatever the stored knowledge holds.
            ObjectPair versionPair = new ObjectPair("version", 2);
            ObjectPair packagePair = new ObjectPair("package", trimmedPkg);
            Iterable groups = (List) knowledge.apps.get(trimmedPkg);
            // A package with no stored groups gets an empty list instead of null, and
            // closedControls below falls back the same way.
            if (groups == null) {
                groups = empty;
            }
            ArrayList groupList = new ArrayList<>(CollectionUtils.sizeHint(groups));
            for (Expectation expectation : (Iterable<Expectation>) groups) {
                // Each Expectation is serialized, so the result holds plain values and not the
                // objects themselves.
                groupList.add(expectation.serialize());
            }
            ObjectPair groupsPair = new ObjectPair("groups", groupList);
            Iterable closed = (List) knowledge.closedControls.get(trimmedPkg);
            Iterable closedControls = closed != null ? closed : empty;
            Map knowledgeMap = MapUtils.mapOf(versionPair, packagePair, groupsPair,
                    new ObjectPair("closedControls", closedControls));
            // The package may have been denied while the knowledge was loaded
            Denial denial2 = (Denial) sessionReporter.listener.invoke(trimmedPkg);
            if (denial2 != null) {
                String message2 = denial2.message;
                throw new ResultException("denied", message2);
            }
            result = knowledgeMap;
        } else if (Equality.areEqual(operation, "read")) {
            // The lifecycle comes from the request, and "reads" must be a List whose every element
            // is a Map; anything else fails on "reads".
            LifecycleRun lifecycle = SessionReporter.parseLifecycle(request);
            Object reads = request.get("reads");
            Iterable elements;
            if (reads instanceof List) {
                elements = (List) reads;
            } else {
                elements = null;
            }
            if (elements == null) {
                ActionRecorder.fail("invalid", "reads");
                return null;
            }
            ArrayList loadedSkills = new ArrayList<>(CollectionUtils.sizeHint(elements));
            // Every entry is validated before anything is recorded, so one bad or stale entry
            // stops the request with nothing added to the tracker.
            for (Object element : elements) {
                Map entry;
                if (element instanceof Map) {
                    entry = (Map) element;
                } else {
                    entry = null;
                }
                if (entry == null) {
                    ActionRecorder.fail("invalid", "reads");
                    return null;
                }
                PhoneSkillSaved loaded = SkillStore2.snapshotOf(skillStore.requireRecord(SessionReporter.readString("name", entry)));
                // Each read must name an active skill whose fingerprint is unchanged
                if (loaded.status.code.equals("suspended") || !loaded.formatScript().equals(SessionReporter.readString("fingerprint", entry))) {
                    bi5.a();
                    throw null;
                }
                loadedSkills.add(loaded);
            }
            SkillRunTracker tracker = sessionReporter.store;
            // Recording happens under the tracker lock: each loaded skill is paired with its
            // document and a freshly computed fingerprint, and the pairs are stored under this
            // handler's generation.
            synchronized (tracker) {
                ArrayList fingerprints = new ArrayList<>(CollectionUtils.sizeHint(loadedSkills));
                for (Object item : loadedSkills) {
                    PhoneSkillSaved skill = (PhoneSkillSaved) item;
                    PhoneSkillDocument document = skill.document;
                    String formatScript = skill.formatScript();
                    fingerprints.add(new ObjectPair(document, formatScript));
                }
                tracker.addEntries(lifecycle, fingerprints, this.generation);
            }
            // A successful read returns an empty map; its only effect is the tracker update.
            result = kotlin.collections.MapsKt.emptyMap();
        } else if (Equality.areEqual(operation, "finish")) {
            // observationComplete must equal Boolean.TRUE; a missing value, false or the string
            // "true" all give "observationIncomplete".
            Object observationComplete = request.get("observationComplete");
            Boolean yes = Boolean.TRUE;
            SessionState5 turn = this.turn;
            if (!Equality.areEqual(observationComplete, yes)) {
                result = SessionReporter.draftSkippedMap("observationIncomplete");
            } else if (turn == null) {
                result = SessionReporter.draftSkippedMap("noRun");
            } else if (turn.replayOnly) {
                sessionReporter.submitRevision(turn, skillStore, Equality.areEqual(request.get("draft"), yes));
                result = SessionReporter.draftSkippedMap("replayOnly");
            } else {
                // When the turn followed a saved skill, no new draft is prepared; the result is
                // "followed" whether or not an outcome is recorded.
                PhoneSkillDocument followed = turn.followedSkill;
                if (followed != null) {
                    if (!turn.recordsOutcome) {
                        sessionReporter.submitRevision(turn, skillStore, Equality.areEqual(request.get("draft"), yes));
                        result = SessionReporter.draftSkippedMap("followed");
                    } else {
                        // The outcome is stored against the followed skill's name first, then
                        // reported under the turn's run reference, and only then is the revision
                        // submitted.
                        PhoneSkillResult outcome = SkillStore2.recordOutcome(skillStore, followed.name, turn.outcome, followed, turn.details, false, 16);
                        sessionReporter.reportSkillOutcome(turn.runReference, outcome);
                        sessionReporter.submitRevision(turn, skillStore, Equality.areEqual(request.get("draft"), yes));
                        result = SessionReporter.draftSkippedMap("followed");
                    }
                } else if (sessionReporter.submitRevision(turn, skillStore, Equality.areEqual(request.get("draft"), yes))) {
                    result = SessionReporter.draftSkippedMap("repair");
                } else {
                    // The skip reasons are tried in a fixed order and the first match wins.
                    // Example: a turn with a gap and a failed outcome reports the gap, not
                    // "outcome".
                    String reason;
                    if (turn.ambiguous) {
                        reason = "ambiguous";
                    } else {
                        GapKind gap = turn.trace.gap;
                        if (gap != null) {
                            // The reason is "gap:" followed by the GapKind constant's name.
                            reason = Failures.concat("gap:", gap.name());
                        } else if (!turn.outcome.equals("ok")) {
                            reason = "outcome";
                        } else if (!Equality.areEqual(request.get("draft"), yes)) {
                            reason = "draftFlag";
                        } else if (!(Boolean) sessionReporter.enabledCheck.invoke()) {
                            reason = "learnOff";
                        } else if (!turn.trace.isSuccessful()) {
                            reason = "canLearn";
                        } else {
                            // A null reason means every check passed, so a draft prompt is
                            // prepared below.
                            reason = null;
                        }
                    }
                    if (reason != null) {
                        result = SessionReporter.draftSkippedMap(reason);
                    } else {
                        // The index is loaded once and supplies both the drafts and the saved
                        // skills, so the two lists come from the same read.
                        SkillIndex bundle = skillStore.loadIndex();
                        Iterable drafts = bundle.drafts;
                        ArrayList draftEntries = new ArrayList<>(CollectionUtils.sizeHint(drafts));
                        // Draft entries keep their draft id in the origin, and a hash over body
                        // and script that offer later compares against the stored draft.
                        for (SkillDraft draft : (Iterable<SkillDraft>) drafts) {
                            PhoneSkillDocument document = draft.document;
                            String name = document.name;
                            String body = draft.body();
                            String authoredHash = ContentHash.compute(draft.body(), draft.script);
                            String draftId = draft.id;
                            SkillOrigin origin = new SkillOrigin(name, body, authoredHash, draftId);
                            draftEntries.add(new SkillEntry(document, origin));
                        }
                        long generation = this.generation;
                        ArrayList saved = bundle.saved;
                        ArrayList active = new ArrayList<>();
                        // Suspended saved skills are left out, so the model is never offered them
                        // as update targets.
                        for (Object element : saved) {
                            if (!((PhoneSkillSaved) element).status.code.equals("suspended")) {
                                active.add(element);
                            }
                        }
                        ArrayList savedEntries = new ArrayList<>(CollectionUtils.sizeHint(active));
                        for (Object element : active) {
                            PhoneSkillSaved skill = (PhoneSkillSaved) element;
                            PhoneSkillDocument document = skill.document;
                            String name = document.name;
                            String body = skill.buildBody();
                            String authoredHash = ContentHash.compute(skill.buildBody(), skill.script);
                            SkillOrigin origin = new SkillOrigin(name, body, authoredHash, null);
                            savedEntries.add(new SkillEntry(document, origin));
                        }
                        // Drafts come first, so a draft hides the saved skill of the same name
                        ArrayList available = CollectionUtils.plus(draftEntries, savedEntries);
                        // Only the first entry for each name is kept. Example: draft "x" and saved
                        // "x" leave only the draft entry.
                        HashSet seen = new HashSet<>();
                        ArrayList documents = new ArrayList<>();
                        for (Object element : available) {
                            if (seen.add(((SkillEntry) element).document.name)) {
                                documents.add(element);
                            }
                        }
                        // errorText becomes the prompt's leading text, and eventsEnglish picks
                        // both the language tag and the placeholder used for typed input.
                        String errorText = (String) sessionReporter.errorSink.invoke();
                        boolean eventsEnglish = (Boolean) sessionReporter.eventSink.invoke();
                        Snapshot trace = turn.trace;
                        Iterable steps = trace.steps;
                        PromptRequest promptRequest;
                        // With an unsuccessful trace, no prompt is built and the result becomes
                        // "prepare".
                        if (!trace.isSuccessful()) {
                            promptRequest = null;
                        } else {
                            // Observed apps are the distinct, sorted packages of steps whose
                            // receipt is RETURNED_OK, with null packages dropped. Example: ok
                            // steps in b, a, b and one with no package give [a, b].
                            ArrayList okSteps = new ArrayList<>();
                            for (Object element : steps) {
                                if (((Step) element).receipt == ResultCode.RETURNED_OK) {
                                    okSteps.add(element);
                                }
                            }
                            ArrayList packages = new ArrayList<>();
                            for (Object element : okSteps) {
                                String packageName = ((Step) element).packageName;
                                if (packageName != null) {
                                    packages.add(packageName);
                                }
                            }
                            List pkgs = CollectionUtils.sortedList(CollectionUtils.distinct(packages));
                            ArrayList references = new ArrayList<>(CollectionUtils.sizeHint(documents));
                            // Each kept entry gets a label built from its 1-based position and
                            // "S", in the order of the documents list.
                            int position = 0;
                            for (Object item : documents) {
                                int next = position + 1;
                                // Guards the counter: once position has wrapped past
                                // Integer.MAX_VALUE it turns negative, and the loop stops instead
                                // of producing bad labels.
                                if (position < 0) {
                                    ListFactory.indexOverflow();
                                    throw null;
                                }
                                SkillEntry node = (SkillEntry) item;
                                String label = Failures.label(next, "S");
                                references.add(new ObjectPair(label, node));
                                position = next;
                            }
                            // The map goes from label to entry; the labels are distinct by
                            // construction, so no entry is lost. offer resolves the model's
                            // "updates" value through this same map.
                            Map store2 = MapUtils.toMap(references);
                            ArrayList skills2 = new ArrayList<>(store2.size());
                            // Each reference sends only its label, apps and sanitized display,
                            // description and when_to_use; bodies and scripts are not included.
                            for (Object item : store2.entrySet()) {
                                ObjectPair[] pairs = new ObjectPair[5];
                                Map.Entry entry5 = (Map.Entry) item;
                                String key = (String) entry5.getKey();
                                PhoneSkillDocument doc = ((SkillEntry) entry5.getValue()).document;
                                pairs[0] = new ObjectPair("reference", key);
                                pairs[1] = new ObjectPair("apps", doc.apps);
                                pairs[2] = new ObjectPair("display", SkillText.sanitize(doc.display));
                                pairs[3] = new ObjectPair("description", SkillText.sanitize(doc.description));
                                pairs[4] = new ObjectPair("when_to_use", SkillText.sanitize(doc.whenToUse));
                                skills2.add(MapUtils.mapOf(pairs));
                            }
                            // Only two language tags are produced: "en" when events are English
                            // and "zh" otherwise.
                            String language = eventsEnglish ? "en" : "zh";
                            ObjectPair languagePair = new ObjectPair("language", language);
                            ObjectPair runResultPair = new ObjectPair("run_result", "completed");
                            ArrayList toolNames = ToolCatalog.toolNames;
                            ArrayList tools = new ArrayList<>(CollectionUtils.sizeHint(toolNames));
                            // Each catalog tool name gets the "mcp__phone__" prefix; a tool named
                            // x appears as "mcp__phone__x".
                            for (Object item : toolNames) {
                                tools.add("mcp__phone__" + (String) item);
                            }
                            ObjectPair toolsPair = new ObjectPair("available_tools", tools);
                            ArrayList actions = new ArrayList<>(CollectionUtils.sizeHint(steps));
                            // Unlike the observed-apps list, actions include every step whatever
                            // its receipt, so failed and rejected steps are visible to the model.
                            for (Object item : steps) {
                                Step step = (Step) item;
                                ArgumentMap arguments = new ArgumentMap();
                                // The action name is always present, while app, role and
                                // public_control are added only when known; a role of UNKNOWN is
                                // left out.
                                arguments.put("action", step.action.name());
                                String packageName = step.packageName;
                                if (packageName != null) {
                                    arguments.put("app", packageName);
                                }
                                Role role = step.role;
                                if (role != Role.UNKNOWN) {
                                    arguments.put("role", role.name());
                                }
                                Anchor anchor = step.anchor;
                                if (anchor != null) {
                                    arguments.put("public_control", anchor.name());
                                }
                                // Typed text is never sent, only a placeholder
                                if (ArrayUtils.setOf(new ActionType[]{ActionType.TYPE,
                                        ActionType.TYPE_SUBMIT}).contains(step.action)) {
                                    arguments.put("input", eventsEnglish ? "<input>" : "<输入内容>");
                                }
                                ResultCode receipt = step.receipt;
                                String receiptLabel;
                                // A RETURNED_OK receipt is split by screenChanged: true, false and
                                // null map to three labels, and every other receipt has one fixed
                                // label.
                                switch (receipt) {
                                    case RETURNED_OK: {
                                        Boolean screenChanged = step.screenChanged;
                                        if (Equality.areEqual(screenChanged, Boolean.TRUE)) {
                                            receiptLabel = "screen_changed";
                                            break;
                                        }
                                        if (Equality.areEqual(screenChanged, Boolean.FALSE)) {
                                            receiptLabel = "screen_unchanged";
                                            break;
                                        }
                                        if (screenChanged == null) {
                                            receiptLabel = "accepted_unverified";
                                            break;
                                        }
                                        Logger3.unexpected();
                                        return null;
                                    }
                                    case STALE_REJECTED:
                                        receiptLabel = "stale_not_dispatched";
                                        break;
                                    case RETURNED_ERROR:
                                        receiptLabel = "error";
                                        break;
                                    case CALLED:
                                    case UNCERTAIN:
                                        receiptLabel = "unknown";
                                        break;
                                    default:
                                        Logger3.unexpected();
                                        return null;
                                }
                                arguments.put("result", receiptLabel);
                                actions.add(arguments.build());
                            }
                            // The payload carries the language, a fixed "completed" run result,
                            // the tool list, the action list and the existing procedures.
                            Map payload = MapUtils.mapOf(languagePair,
                                    runResultPair,
                                    toolsPair,
                                    new ObjectPair("actions", actions),
                                    new ObjectPair("existing_procedures", skills2));
                            // The prompt is the error text, a blank line, then the JSON-encoded
                            // payload.
                            String prompt = Failures.join(errorText, "\n\n", JsonCodec.encode(payload));
                            promptRequest = new PromptRequest();
                            promptRequest.prompt = prompt;
                            promptRequest.english = eventsEnglish;
                            // The observed apps and the reference map stay with the request so
                            // that offer can check the model's reply against exactly what the
                            // prompt showed.
                            promptRequest.observedApps = pkgs;
                            promptRequest.references = store2;
                        }
                        if (promptRequest == null) {
                            result = SessionReporter.draftSkippedMap("prepare");
                        } else {
                            Map knowledge;
                            // For turns that compile knowledge, the target packages are those of
                            // the trace steps plus every packageAfter in the step records' plan
                            // results; the mapper turns them into the compiler's input.
                            if (turn.compilesKnowledge) {
                                ArrayList stepPackages = new ArrayList<>();
                                for (Step step : (Iterable<Step>) turn.trace.steps) {
                                    String packageName = step.packageName;
                                    if (packageName != null) {
                                        stepPackages.add(packageName);
                                    }
                                }
                                ArrayList stepRecords = turn.stepRecords;
                                ArrayList afterPackages = new ArrayList<>();
                                for (Object item : stepRecords) {
                                    Iterable results = ((StepRecord) item).plan.results;
                                    ArrayList recordPackages = new ArrayList<>();
                                    for (PlanStepResult planResult : (Iterable<PlanStepResult>) results) {
                                        String packageAfter = planResult.packageAfter;
                                        if (packageAfter != null) {
                                            recordPackages.add(packageAfter);
                                        }
                                    }
                                    ArrayAppender.addAll(afterPackages, recordPackages);
                                }
                                Set targets = CollectionUtils.toSet(CollectionUtils.plus(stepPackages, afterPackages));
                                CompileResult compiled = TraceCompiler.buildResult(turn.trace, turn.stepRecords,
                                        (List) sessionReporter.mapper.invoke(targets));
                                RevisionSuccess success;
                                // Only a RevisionSuccess yields compiled knowledge; any other
                                // compile result leaves knowledge null, and the draft is still
                                // offered without it.
                                if (compiled instanceof RevisionSuccess) {
                                    success = (RevisionSuccess) compiled;
                                } else {
                                    success = null;
                                }
                                if (success != null) {
                                    knowledge = success.compiled.knowledge;
                                } else {
                                    knowledge = null;
                                }
                            } else {
                                knowledge = null;
                            }
                            SkillRunTracker tracker = sessionReporter.store;
                            PendingDraft pending = new PendingDraft(turn.runReference, promptRequest, knowledge);
                            String ticket;
                            synchronized (tracker) {
                                // The generation is checked again under the lock, because it may
                                // have changed while the prompt was being built.
                                if (tracker.generation != generation) {
                                    bi5.a();
                                    throw null;
                                }
                                // At most 256 tickets can be outstanding; a 257th request fails
                                // instead of growing the map further.
                                if (tracker.skillResults.size() >= 256) {
                                    throw new ResultException("invalid", "Too many outstanding draft requests.");
                                }
                                // A random UUID is the only key to the pending draft, and the
                                // caller must present it to offer.
                                ticket = UUID.randomUUID().toString();
                                tracker.skillResults.put(ticket, pending);
                            }
                            ObjectPair ticketPair = new ObjectPair("ticket", ticket);
                            String prompt = (String) promptRequest.prompt;
                            // A mutable map is built so that knowledgeError can be added
                            // afterwards.
                            result = MapUtils.mutableMapOf(ticketPair, new ObjectPair("prompt", prompt));
                            if (knowledge != null) {
                                // A knowledge error is reported only when knowledge was compiled
                                // and knowledgeError returns a message; the ticket and prompt are
                                // returned either way.
                                String err = SessionReporter.knowledgeError(turn, skillStore);
                                if (err != null) {
                                    result.put("knowledgeError", err);
                                }
                            }
                        }
                    }
                }
            }
        } else if (Equality.areEqual(operation, "offer")) {
            SkillRunTracker tracker = sessionReporter.store;
            String ticket = SessionReporter.readString("ticket", request);
            PendingDraft pending;
            synchronized (tracker) {
                if (tracker.generation != this.generation) {
                    bi5.a();
                    throw null;
                }
                // The ticket is removed, not just read, so each ticket can be used once; a second
                // offer with the same ticket finds nothing and stops below.
                pending = (PendingDraft) tracker.skillResults.remove(ticket);
            }
            if (pending == null) {
                bi5.a();
                throw null;
            }
            Object response = request.get("response");
            // A null response only releases the ticket, with the result "released"; the ticket is
            // already gone, so it cannot be offered again.
            if (response == null) {
                result = SessionReporter.draftSkippedMap("released");
            } else if (!(Boolean) sessionReporter.enabledCheck.invoke()) {
                result = SessionReporter.draftSkippedMap("learnOff");
            } else {
                PromptRequest promptRequest = pending.request;
                String text;
                if (response instanceof String) {
                    text = (String) response;
                } else {
                    text = null;
                }
                if (text == null) {
                    ActionRecorder.fail("invalid", "response");
                    return null;
                }
                Map references = (Map) promptRequest.references;
                // The reply is trimmed first; a reply of exactly "SKIP" means the model declined,
                // and the result is "modelSkip".
                String trimmed = StringUtils.trim(text).toString();
                ParsedDraft parsed;
                if (!Equality.areEqual(trimmed, "SKIP")) {
                    List lines = SkillFrontmatterParser.splitLines(trimmed);
                    // Every header key must be in allowedKeys, and a "source" key, if present,
                    // must equal "learned"; otherwise the reply is rejected as unexpected
                    // metadata.
                    LinkedHashMap metadata = SkillFrontmatterParser.parseHeader(SkillFrontmatterParser.headerLength(lines), lines);
                    boolean keysAllowed = true;
                    for (String key : (Set<String>) metadata.keySet()) {
                        if (!SkillText.allowedKeys.contains(key)) {
                            keysAllowed = false;
                            break;
                        }
                    }
                    String source = (String) metadata.get("source");
                    if (!keysAllowed || source != null && !source.equals("learned")) {
                        ActionRecorder.fail("invalid", "Unexpected model metadata.");
                        return null;
                    }
                    String updates = (String) metadata.get("updates");
                    SkillEntry target;
                    // "updates" must be one of the labels the prompt handed out; any other value
                    // fails as an unknown update target.
                    if (updates != null) {
                        target = (SkillEntry) references.get(updates);
                        if (target == null) {
                            ActionRecorder.fail("invalid", "Unknown update target.");
                            return null;
                        }
                    } else {
                        target = null;
                    }
                    PhoneSkillDocument parsedDocument = SkillFrontmatterParser.parse(trimmed);
                    String parsedName = parsedDocument.name;
                    // The parsed sections must be in the same language the prompt asked for.
                    if (parsedDocument.english != promptRequest.english) {
                        ActionRecorder.fail("invalid", "Unexpected section language.");
                        return null;
                    }
                    // An update must carry the name "phone-update"; the real target name is put
                    // back when the document is copied below.
                    if (target != null && !parsedName.equals("phone-update")) {
                        ActionRecorder.fail("invalid", "Expected an update name.");
                        return null;
                    }
                    // A new skill may not reuse the name of any entry the prompt showed.
                    if (target == null) {
                        Collection existing = references.values();
                        for (Object value : existing) {
                            if (((SkillEntry) value).document.name.equals(parsedName)) {
                                ActionRecorder.fail("invalid", "Name already exists.");
                                return null;
                            }
                        }
                    }
                    List observed = (List) promptRequest.observedApps;
                    List previousApps;
                    PhoneSkillDocument targetDocument;
                    if (target != null && (targetDocument = target.document) != null) {
                        previousApps = targetDocument.apps;
                    } else {
                        previousApps = null;
                    }
                    // Allowed apps are the apps observed in the run plus the target's own apps.
                    // Example: observed [a], target apps [b]; a draft listing [a, b] passes, but
                    // one listing c fails as "Unobserved app."
                    ArrayList allowedApps = CollectionUtils.plus(observed, previousApps == null ? EmptyList.INSTANCE : previousApps);
                    for (Object app : parsedDocument.apps) {
                        if (!allowedApps.contains((String) app)) {
                            ActionRecorder.fail("invalid", "Unobserved app.");
                            return null;
                        }
                    }
                    // For an update the name becomes the target origin's name; the copied document
                    // is then passed through SkillSanitizer.clean.
                    PhoneSkillDocument cleaned = SkillSanitizer.clean(PhoneSkillDocument.copy(parsedDocument,
                            target != null ? target.origin.name : parsedName, null, null, null, null, 126));
                    SkillOrigin origin = target != null ? target.origin : null;
                    parsed = new ParsedDraft(cleaned, origin);
                } else {
                    parsed = null;
                }
                if (parsed == null) {
                    result = SessionReporter.draftSkippedMap("modelSkip");
                } else {
                    PhoneSkillDocument parsedDocument = parsed.document;
                    RunReference runReference = pending.runReference;
                    SkillOrigin origin = parsed.origin;
                    Map script = pending.knowledge;
                    // Names are compared using the document returned by prepare, so an update must
                    // still carry its origin's name after that step.
                    PhoneSkillDocument document = skillStore.prepare(parsedDocument);
                    String name = document.name;
                    if (!ArrayUtils.setOf(new String[]{"learned", "written"}).contains("learned")) {
                        ActionRecorder.fail("invalid", "Invalid source.");
                        return null;
                    }
                    if (origin != null && !origin.name.equals(name)) {
                        ActionRecorder.fail("invalid", "An update must keep its name.");
                        return null;
                    }
                    List drafts = skillStore.loadDrafts();
                    // An update of a draft must find that draft unchanged
                    SkillDraft previous;
                    if (origin != null && origin.draftId != null) {
                        String draftId = origin.draftId;
                        SkillDraft found = null;
                        for (Object item : drafts) {
                            if (((SkillDraft) item).id.equals(draftId)) {
                                found = (SkillDraft) item;
                                break;
                            }
                        }
                        if (found != null) {
                            found.body();
                            // A draft counts as found only if the hash of its current body and
                            // script equals the hash recorded when the prompt was built; otherwise
                            // it is treated as missing and the request stops.
                            if (!ContentHash.compute(found.body(), found.script).equals(origin.hash)) {
                                found = null;
                            }
                        }
                        if (found == null) {
                            bi5.a();
                            throw null;
                        }
                        previous = found;
                    } else {
                        previous = null;
                    }
                    // An update of a saved skill must find its files unchanged
                    SkillRecord record;
                    if (origin != null && previous == null) {
                        record = skillStore.requireRecord(name);
                        String recordBody = record.body;
                        Map recordScript = record.script;
                        // Three checks must hold: the record's hash still matches, SKILL.md on
                        // disk matches the record's body, and script.json matches whenever either
                        // the record or the new draft has a script.
                        if (!ContentHash.compute(recordBody, recordScript).equals(origin.hash)
                                || !Equality.areEqual(skillStore.readFile(name, "SKILL.md"), bi5.b(recordBody))
                                || (recordScript != null || script != null)
                                && !Equality.areEqual(skillStore.readFile(name, "script.json"), SkillStore2.encodeScript(recordScript))) {
                            bi5.a();
                            throw null;
                        }
                    } else {
                        record = null;
                    }
                    // Unless a draft is being replaced, any existing draft with the same name
                    // stops the request.
                    if (previous == null) {
                        for (Object item : drafts) {
                            if (((SkillDraft) item).document.name.equals(name)) {
                                bi5.a();
                                throw null;
                            }
                        }
                    }
                    // A new skill, with no origin, cannot take the name of a skill already in the
                    // store.
                    if (origin == null && skillStore.exists(name)) {
                        bi5.a();
                        throw null;
                    }
                    String draftId = Ids.newId();
                    long createdAt = ((Number) skillStore.clock.invoke()).longValue();
                    String originalBody;
                    // The original body and hash come from the previous draft when it has them,
                    // otherwise from the saved record, so a chain of updates keeps pointing at its
                    // first base.
                    if (previous != null && previous.originalBody != null) {
                        originalBody = previous.originalBody;
                    } else if (record != null) {
                        originalBody = record.body;
                    } else {
                        originalBody = null;
                    }
                    String originalHash;
                    if (previous != null && previous.originalHash != null) {
                        originalHash = previous.originalHash;
                    } else if (record != null && record.body != null) {
                        originalHash = ContentHash.compute(record.body, record.script);
                    } else {
                        originalHash = null;
                    }
                    SkillDraft newDraft = new SkillDraft(draftId, document, runReference, createdAt, "learned",
                            originalBody, originalHash, script);
                    // The new draft goes first, the draft it replaces is dropped, and only the
                    // first 20 are saved. Example: 20 stored drafts plus a new non-update draft
                    // leave the last one in the list out.
                    List first = ListFactory.listOf(newDraft);
                    ArrayList others = new ArrayList<>();
                    for (Object item : drafts) {
                        if (!((SkillDraft) item).id.equals(previous != null ? previous.id : null)) {
                            others.add(item);
                        }
                    }
                    skillStore.saveDrafts(CollectionUtils.take(CollectionUtils.plus(first, others), 20));
                    ObjectPair[] eventPairs = new ObjectPair[2];
                    eventPairs[0] = new ObjectPair("type", "skillDraft");
                    eventPairs[1] = new ObjectPair("draft", newDraft.toJson());
                    // After the drafts are saved, a "skillDraft" event carrying the new draft's
                    // JSON is sent to draftSink.
                    sessionReporter.draftSink.invoke(MapUtils.mapOf(eventPairs));
                    result = kotlin.collections.MapsKt.emptyMap();
                }
            }
        } else {
            // An unknown op fails instead of returning an empty result.
            ActionRecorder.fail("invalid", "Unknown skill operation.");
            return null;
        }
        // The "control" flag is read from the session context at this point and added to the
        // result of any op, whenever extra equals "catalog".
        if (Equality.areEqual(this.extra, "catalog")) {
            Boolean enabled = ControlStatus.isEnabled(this.session.context);
            return MapUtils.plus(result, new ObjectPair("control", enabled));
        }
        return result;
    }
}
