/*
 * Turns a finished phone run (the requested steps and their per-step results) into a parameterized
 * script map, and merges such compiled traces into one revision. compileTrace checks the run,
 * registers typed text and opened URLs as hashed input parameters, builds one map per step and
 * hands the script to compileSteps, which compiles selectors and conditions against a MatchContext
 * and chooses each step's expect. Output that is too large is shrunk by folding recorded waits
 * back into steps and by dropping expectations and logs, within fixed limits of 60 steps, 256
 * conditions, 65536 text chars and 32768 estimated bytes. expandTrace renames a new trace's inputs
 * per run and recompiles all traces together, and buildRevision joins their templates into one
 * script. Failures travel as SelectFailureException carrying a CompileFailureReason, which the
 * entry points catch and turn into records tagged with that reason.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.functions.Function1;

import kotlin.collections.EmptySet;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import kotlin.collections.IndexedValue;
import kotlin.ranges.IntRange;

import kotlin.collections.EmptyList;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Normalizer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Compiles successful trace to parameterized JSON script.
 */
public final class TraceCompiler {
    /**
     * Shared instance; expandTrace passes it to compileSteps as the invoker.
     */
    public static final TraceCompiler INSTANCE = new TraceCompiler();
    /**
     * normalizeSteps keeps these action names as they are; any other action name in a step result
     * is rewritten to "unknown".
     */
    public static final Set ACTION_NAMES = SetsKt.setOf(new String[]{"open", "tap", "type", "scroll", "key", "wait", "collect", "read"});
    /**
     * Only these failures let compileSteps fall back to a previously compiled expect and let
     * selectExpectation move on to its next candidate; any other reason is rethrown at once.
     */
    public static final Set RETRYABLE_ERRORS = SetsKt.setOf(new CompileFailureReason[]{CompileFailureReason.PRIVATE_LITERAL, CompileFailureReason.EMPTY_SELECTOR, CompileFailureReason.AMBIGUOUS_PARAMETER});

    /**
     * Builds the per-step observation map that compileTrace needs from the result itself: the
     * package after each step, its satisfied expect and its input label, keyed by step number. A
     * duplicate step number keeps the last result. The map starts with at least 16 slots.
     */
    public static CompiledTrace compileWithObservations(TraceCompiler traceCompiler, RunInput request, PhonePlanResult result) {
        Iterable steps = result.steps;
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(steps));
        LinkedHashMap observationMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        for (PlanStepResult stepResult : (Iterable<PlanStepResult>) steps) {
            observationMap.put(stepResult.step, new Observation(stepResult.packageAfter, stepResult.satisfiedExpect, stepResult.inputLabel, 12));
        }
        return traceCompiler.compileTrace(request, result, observationMap);
    }

    /**
     * Returns a trace that carries only the failure reason, the given result and the screen; it
     * has no template, inputs, expects, waits or sources, so later merging steps see it as failed
     * through record.failure.
     */
    public static final CompiledTrace failedResult(RunInput request, PhonePlanResult result, CompileFailureReason reason) {
        return new CompiledTrace(new StepRecord(request.screen, result, null, reason, 112), EmptyList.INSTANCE, kotlin.collections.MapsKt.emptyMap(), kotlin.collections.MapsKt.emptyMap(), EmptyList.INSTANCE, EmptyList.INSTANCE);
    }

    /**
     * Builds the selector for an action's target. The node resolved during the run wins. If the
     * run resolved nothing but the action names a target, the step cannot be recorded and
     * MISSING_RESOLUTION is thrown. If the action has no target either, null is returned, and
     * input and scroll steps then leave "on" out.
     */
    public static final Map resolveTarget(PlanStepResult stepResult, SkillLink skillLink) {
        SkillNode skillNode = stepResult.resolved;
        if (skillNode != null) {
            return toResolutionMap(skillNode);
        }
        if (skillLink != null) {
            fail(CompileFailureReason.MISSING_RESOLUTION);
            throw null;
        }
        return null;
    }

    /**
     * Registers one typed text or URL as an input parameter, or adds the step to an existing one.
     * inputMap maps a parameter path to a position in inputList, so the same path in two steps
     * shares one parameter, which is accepted only when both values hash alike. labelMap then maps
     * (step, field) to the parameter name and labelSetMap collects the labels seen per name. All
     * four collections belong to the caller and are updated in place.
     */
    public static final void registerInputParameter(LinkedHashMap inputMap, ArrayList inputList, LinkedHashMap labelMap, LinkedHashMap labelSetMap, String value, int stepIndex, String field, String parameterPath, String label) {
        try {
            Integer inputIndex = null;
            // Values over 32768 chars fail the whole compile with LIMIT before any hashing is
            // done.
            if (value.length() > 32768) {
                fail(CompileFailureReason.LIMIT);
                throw null;
            }
            // Raw digest of the exact value. It is compared when a parameter path repeats, and
            // resolveValue later compares it with literals found in selectors.
            ExactMode hash = hashString(value);
            if (parameterPath != null) {
                inputIndex = (Integer) inputMap.get(parameterPath);
            }
            // A repeated path reuses the earlier position; a new value takes the next slot, so
            // positions follow first appearance.
            int index = inputIndex != null ? inputIndex : inputList.size();
            if (inputIndex != null) {
                InputFingerprint existing = (InputFingerprint) inputList.get(index);
                // Two steps that share a path must carry the same text; a differing digest is
                // rejected through Failures.illegalArgument.
                if (!existing.exact.equals(hash)) {
                    Failures.illegalArgument("Failed requirement.");
                    return;
                }
                // Only the set of steps grows; the name, digest and private values stay those of
                // the first registration.
                inputList.set(index, InputFingerprint.copy(existing, null, 0, SetsKt.plus((Set) existing.steps, (Object) stepIndex), null, 27));
            } else {
                // The name is built by Failures.indexedName from the one-based position and the
                // input_ prefix, so the third new value gets number 3.
                String name = Failures.indexedName(index + 1, "input_");
                Set steps = SetsKt.setOf(stepIndex);
                // Each spelling under which the value might later appear in screen text: raw,
                // NFKC, both also trimmed, with spaces collapsed, and with punctuation
                // stripped. Spellings that come out empty are dropped.
                String[] variants = new String[6];
                variants[0] = value;
                String normalized = Normalizer.normalize(value, Normalizer.Form.NFKC);
                variants[1] = StringsKt.trim((CharSequence) value).toString();
                variants[2] = normalized;
                variants[3] = StringsKt.trim((CharSequence) normalized).toString();
                variants[4] = ScreenDescriber.collapseSpaces(value);
                variants[5] = ScreenDescriber.stripPunctuation(value);
                ArrayList variantList = new ArrayList<>(Arrays.asList(variants));
                ArrayList nonEmpty = new ArrayList<>();
                int size = variantList.size();
                int i = 0;
                while (i < size) {
                    Object variant = variantList.get(i);
                    i++;
                    if (((String) variant).length() > 0) {
                        nonEmpty.add(variant);
                    }
                }
                // Each spelling is widened into five forms: itself, its first 60 and 300 chars,
                // and the same two cuts of its case-folded form, so text shown cut short on screen
                // can still be matched. Cuts of a short value may equal the value itself and are
                // merged by the dedup below.
                ArrayList truncated = new ArrayList<>();
                int size2 = nonEmpty.size();
                int i2 = 0;
                while (i2 < size2) {
                    String variant = (String) nonEmpty.get(i2);
                    i2++;
                    String[] parts = new String[5];
                    parts[0] = variant;
                    parts[1] = ScreenDescriber.truncate(60, variant);
                    parts[2] = ScreenDescriber.truncate(300, variant);
                    parts[3] = ScreenDescriber.truncate(60, normalizeText(variant));
                    parts[4] = ScreenDescriber.truncate(300, normalizeText(variant));
                    CollectionUtils.addAll(truncated, ListFactory.listOf(parts));
                }
                // Duplicates are removed with order kept (Kotlin's toMutableSet keeps insertion
                // order), and each survivor is hashed case-folded by toParameterValue.
                Iterable distinctVariants = CollectionsKt.toList(CollectionsKt.toMutableSet(truncated));
                ArrayList plainValues = new ArrayList<>(CollectionUtils.sizeOrDefault(distinctVariants));
                for (String variant : (Iterable<String>) distinctVariants) {
                    plainValues.add(toParameterValue(variant));
                }
                ArrayList encodedValues = new ArrayList<>();
                // Spellings are also matched in URL form. URLEncoder uses form encoding, so a
                // space becomes "+", and a copy with "%20" covers the other spelling. Example: "a
                // b" gives "a+b" and "a%20b", each with its 60- and 300-char cuts. A spelling that
                // encodes to itself adds nothing.
                for (String variant : (Iterable<String>) distinctVariants) {
                    String encoded = URLEncoder.encode(variant, StandardCharsets.UTF_8.name());
                    Iterable values;
                    if (Equality.areEqual(encoded, variant)) {
                        values = EmptyList.INSTANCE;
                    } else {
                        Iterable encodings = ListFactory.listOf(new String[]{encoded, StringsKt.replace(encoded, "+", "%20", false)});
                        ArrayList truncatedEncodings = new ArrayList<>();
                        Iterator iterator = encodings.iterator();
                        while (iterator.hasNext()) {
                            String[] parts = new String[3];
                            String encoding = (String) iterator.next();
                            parts[0] = encoding;
                            parts[1] = ScreenDescriber.truncate(60, encoding);
                            parts[2] = ScreenDescriber.truncate(300, encoding);
                            CollectionUtils.addAll(truncatedEncodings, ListFactory.listOf(parts));
                        }
                        ArrayList hashedEncodings = new ArrayList<>(CollectionUtils.sizeOrDefault(truncatedEncodings));
                        values = hashedEncodings;
                        int size3 = truncatedEncodings.size();
                        int i3 = 0;
                        while (i3 < size3) {
                            Object encoding = truncatedEncodings.get(i3);
                            i3++;
                            hashedEncodings.add(toParameterValue((String) encoding));
                        }
                    }
                    CollectionUtils.addAll(encodedValues, values);
                }
                // Plain and encoded digests together, deduplicated; these become the input's
                // privateValues, which estimateSize charges at least 160 bytes each.
                List privateValues = CollectionsKt.toList(CollectionsKt.toMutableSet(CollectionsKt.plus((Collection) plainValues, (Iterable) encodedValues)));
                // The int argument is 0 here; expandTrace sets it to the run number when it
                // renames inputs.
                inputList.add(new InputFingerprint(name, 0, steps, hash, privateValues));
                // Only values with a path can be reused; URLs and text without a path always open
                // a new parameter.
                if (parameterPath != null) {
                    inputMap.put(parameterPath, index);
                }
            }
            // Step building later looks the name up by (step, field), for example (3, "text") for
            // the text typed in step 3.
            labelMap.put(new ObjectPair(stepIndex, field), ((InputFingerprint) inputList.get(index)).name);
            // Labels gather per parameter in first-seen order; compileTrace keeps only the first
            // one.
            if (label != null) {
                String name = ((InputFingerprint) inputList.get(index)).name;
                Object labels = labelSetMap.get(name);
                if (labels == null) {
                    labels = new LinkedHashSet<>();
                    labelSetMap.put(name, labels);
                }
                ((Collection) labels).add(label);
            }
        } catch (Throwable thrown) {
            // Checked exceptions from URLEncoder and MessageDigest are rethrown unchanged without
            // being declared; SelectFailureException passes through the same way.
            throw rethrowUnchecked(thrown);
        }
    }

    /**
     * URLs are registered under the field "url" with no parameter path or label, so each URL
     * becomes its own parameter even when another step opens the same URL.
     */
    public static void registerUrlParameter(LinkedHashMap inputMap, ArrayList inputList, LinkedHashMap labelMap, LinkedHashMap labelSetMap, String url, int stepIndex) {
        registerInputParameter(inputMap, inputList, labelMap, labelSetMap, url, stepIndex, "url", null, null);
    }

    /**
     * Hashes the case-folded text. suffix is the ellipsis character or its percent-encoded
     * spelling when the text ends with it, checking the character first, otherwise null. The true flag
     * tells these digests from raw ones made by hashString.
     */
    public static final ExactMode toParameterValue(String value) throws NoSuchAlgorithmException {
        // Hashing the case-folded text gives "Hello" and "HELLO" the same digest, so screen text
        // matches in any case. The stored length is that of the folded text, which can exceed the
        // input: "ß" folds to "SS", length 2.
        String normalized = normalizeText(value);
        String suffix = "\u2026";
        if (!StringsKt.endsWith(normalized, "\u2026", false)) {
            suffix = "%E2%80%A6";
            if (!StringsKt.endsWith(normalized, "%E2%80%A6", false)) {
                suffix = null;
            }
        }
        ExactMode hash = hashString(normalized);
        return new ExactMode(hash.length, hash.hash, suffix, true);
    }

    /**
     * Produces the cleaned copy of a run result that is stored with the compiled record: at most
     * the first 60 steps, action names limited to ACTION_NAMES, package names normalized,
     * projection conflicts copied into an unmodifiable list and several list fields replaced by
     * empty lists.
     */
    public static PhonePlanResult normalizeSteps(RunInput request, PhonePlanResult executionReport) {
        Iterable steps = CollectionsKt.take(executionReport.steps, 60);
        ArrayList normalized = new ArrayList<>(CollectionUtils.sizeOrDefault(steps));
        Iterator iterator = steps.iterator();
        while (true) {
            boolean hasNext = iterator.hasNext();
            EmptyList empty = EmptyList.INSTANCE;
            if (!hasNext) {
                return PhonePlanResult.copy$default(executionReport, null, null, empty, null, unmodifiableCopy(normalized), null, empty, 67);
            }
            PlanStepResult planStepResult = (PlanStepResult) iterator.next();
            String action = planStepResult.action;
            int step = planStepResult.step;
            String nameForStep = null;
            // Unknown names become "unknown" instead of failing here; compileTrace compares action
            // names with the request separately.
            if (!ACTION_NAMES.contains(action)) {
                action = null;
            }
            if (action == null) {
                action = "unknown";
            }
            // Step numbers are one-based; getOrNull yields null when a result names a step beyond
            // the request, and such a step gets no text name.
            PlanStep plannedStep = (PlanStep) CollectionsKt.getOrNull(request.steps, step - 1);
            if ((plannedStep != null ? plannedStep.action : null) instanceof InputAction) {
                // The name comes from the step number, not the input's position, so it may differ
                // from the name registerInputParameter assigns; compileTrace later sets this field
                // from the registered names.
                nameForStep = Failures.indexedName(step, "input_");
            }
            normalized.add(PlanStepResult.copyWith(planStepResult, action, null, nameForStep, null, KeyHelper.normalize(planStepResult.packageAfter), null, null, null, null, null, null, unmodifiableCopy(planStepResult.projectionConflicts), empty, empty, empty, empty, empty, 33857009));
        }
    }

    /**
     * Always throws, so code after a call never runs; the throw null written after each call only
     * ends the branch under Java's flow rules.
     */
    public static void fail(CompileFailureReason compileFailureReason) {
        throw new SelectFailureException(compileFailureReason);
    }

    /**
     * Renames a script for a new run: each entry in "parameters" keeps its label but gets the
     * mapped name, and every {"parameter": name} reference in the rest of the map is rewritten by
     * substituteParameters.
     */
    public static Map rewriteParameters(Map map, LinkedHashMap parameterMapping) {
        Iterable parameters = (List) map.get("parameters");
        ArrayList rewritten = new ArrayList<>(CollectionUtils.sizeOrDefault(parameters));
        Iterator iterator = parameters.iterator();
        while (iterator.hasNext()) {
            ObjectPair[] pairs = new ObjectPair[2];
            Map parameter = asMap(iterator.next());
            String name = (String) MapUtils.getValue(parameterMapping, (String) parameter.get("name"));
            pairs[0] = new ObjectPair("name", name);
            pairs[1] = new ObjectPair("label", parameter.get("label"));
            rewritten.add(MapUtils.mapOf(pairs));
        }
        // substituteParameters copies the "parameters" list unchanged, so plus overwrites it with
        // the renamed list.
        return MapUtils.plus(asMap(substituteParameters(map, parameterMapping)), new ObjectPair("parameters", rewritten));
    }

    /**
     * A map whose only key is "parameter" is a parameter reference and is replaced by a fresh
     * reference to the mapped name. Other maps and lists are copied level by level, and any other
     * value is returned as is. Example with input_1 mapped to run_2_input_1: {"text":
     * {"parameter": "input_1"}, "do": "type"} becomes {"text": {"parameter": "run_2_input_1"},
     * "do": "type"}.
     */
    public static Object substituteParameters(Object obj, LinkedHashMap parameterMapping) {
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (Equality.areEqual(map.keySet(), SetsKt.setOf("parameter"))) {
                Object parameter = map.get("parameter");
                return Collections.singletonMap("parameter", (String) MapUtils.getValue(parameterMapping, (String) parameter));
            }
            Iterable entrySet = map.entrySet();
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(entrySet));
            // Copies keep the source order and start with at least 16 slots.
            Map substituted = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>) entrySet) {
                substituted.put((String) entry.getKey(), substituteParameters(entry.getValue(), parameterMapping));
            }
            return substituted;
        }
        if (obj instanceof List) {
            Iterable list = (Iterable) obj;
            ArrayList substituted = new ArrayList<>(CollectionUtils.sizeOrDefault(list));
            for (Object item : list) {
                substituted.add(substituteParameters(item, parameterMapping));
            }
            return substituted;
        }
        return obj;
    }

    /**
     * Checks whether a template still fits beside the given traces: its steps plus all trace steps
     * must stay within 60, and 256 bytes plus the UTF-8 size of texts, the template options as
     * JSON and the estimated size of all traces must stay within 32768. Example: a 5-step template
     * with traces of 30 and 20 steps gives 55 and passes the step check.
     */
    public static boolean fitsWithinLimits(ScriptTemplate template, ArrayList texts, List resolvedExistingTraces, List newTraces) {
        int templateSteps = template.steps.size();
        ArrayList concat = new ArrayList<>(CollectionsKt.plus((Collection) resolvedExistingTraces, (Iterable) newTraces));
        int size = concat.size();
        int total = 0;
        int j = 0;
        while (j < size) {
            Object trace = concat.get(j);
            j++;
            total += ((CompiledTrace) trace).record.snapshot.steps.size();
        }
        if (templateSteps + total <= 60) {
            int textCount = texts.size();
            long textBytes = 0L;
            int k = 0;
            while (k < textCount) {
                Object text = texts.get(k);
                k++;
                // UTF-8 bytes are counted, not chars, so "é" costs 2.
                byte[] bytes = ((String) text).getBytes(StandardCharsets.UTF_8);
                textBytes += (long) bytes.length;
            }
            byte[] optionBytes = JsonCodec.encode(template.options).getBytes(StandardCharsets.UTF_8);
            long size2 = 256L + textBytes + optionBytes.length;
            if (estimateSize(CollectionsKt.plus((Collection) resolvedExistingTraces, (Iterable) newTraces)) + size2 <= 32768L) {
                return true;
            }
        }
        return false;
    }

    /**
     * Estimates the stored size of traces in bytes for the 32768 budget. Per trace it adds the
     * snapshot as JSON plus 256; per step 128 plus the length of packageAfter, plus 32 and 16 per
     * projection conflict when there are any; the template options as JSON; each expect and wait
     * through measureMap; the byteSize of all source blocks; 256 per input plus 160 and twice the
     * suffix length per private value; and each log entry through measureLogEntry.
     */
    public static long estimateSize(List list) {
        Iterator iterator = list.iterator();
        long totalSize = 0L;
        while (iterator.hasNext()) {
            CompiledTrace trace = (CompiledTrace) iterator.next();
            StepRecord record = trace.record;
            byte[] snapshotBytes = JsonCodec.encode(record.snapshot.toMap()).getBytes(StandardCharsets.UTF_8);
            long snapshotSize = snapshotBytes.length + 256L;
            Iterator steps = record.snapshot.steps.iterator();
            long stepsSize = 0L;
            while (true) {
                boolean hasNext = steps.hasNext();
                int packageLength = 0;
                if (!hasNext) {
                    break;
                }
                PlanStepResult step = (PlanStepResult) steps.next();
                String packageAfter = step.packageAfter;
                List conflicts = step.projectionConflicts;
                if (packageAfter != null) {
                    packageLength = packageAfter.length();
                }
                // Example: a packageAfter of 15 chars with 2 conflicts costs 15 + 128 + 32 + 32 =
                // 207; with no conflicts it costs 143.
                stepsSize += packageLength + 128L + (conflicts.isEmpty() ? 0L : conflicts.size() * 16L + 32L);
            }
            long withSteps = snapshotSize + stepsSize;
            ScriptTemplate scriptTemplate = record.template;
            int templateLength;
            if (scriptTemplate != null) {
                byte[] optionsBytes = JsonCodec.encode(scriptTemplate.options).getBytes(StandardCharsets.UTF_8);
                templateLength = optionsBytes.length;
            } else {
                templateLength = 0;
            }
            long withTemplate = withSteps + templateLength;
            Iterator expects = trace.expects.values().iterator();
            long expectSize = 0L;
            while (expects.hasNext()) {
                expectSize += measureMap((Map) expects.next());
            }
            long withExpects = withTemplate + expectSize;
            Iterator waits = trace.waits.values().iterator();
            long waitSize = 0L;
            while (waits.hasNext()) {
                waitSize += measureMap((Map) waits.next());
            }
            long withWaits = withExpects + waitSize;
            Iterator sourcesBefore = trace.sourcesBefore.iterator();
            long sourceSize = 0L;
            while (sourcesBefore.hasNext()) {
                sourceSize += (long) ((SourceBlock) sourcesBefore.next()).byteSize();
            }
            long withSourcesBefore = withWaits + sourceSize;
            Iterator sourcesAfter = trace.sourcesAfter.iterator();
            long blockSize = 0L;
            while (sourcesAfter.hasNext()) {
                blockSize += (long) ((SourceBlock) sourcesAfter.next()).byteSize();
            }
            long withSourcesAfter = withSourcesBefore + blockSize;
            Iterator inputs = trace.inputs.iterator();
            long inputSize = 0L;
            while (inputs.hasNext()) {
                Iterator values = ((InputFingerprint) inputs.next()).privateValues.iterator();
                long valuesSize = 0L;
                while (values.hasNext()) {
                    String suffix = ((ExactMode) values.next()).suffix;
                    // A private value with the 9-char percent-encoded suffix costs 160 + 18 = 178;
                    // one without a suffix costs 160.
                    valuesSize += (suffix != null ? suffix.length() : 0) * 2L + 160L;
                }
                inputSize += 256L + valuesSize;
            }
            long withInputs = withSourcesAfter + inputSize;
            Iterator logs = record.logs.iterator();
            long logSize = 0L;
            while (logs.hasNext()) {
                logSize += measureLogEntry((ClosedControl) logs.next());
            }
            totalSize += withInputs + logSize;
        }
        return totalSize;
    }

    /**
     * Compiles one condition map such as {"exists": selector} key by key and caches the result by
     * the source map, so an equal condition met again in the same compileSteps call returns the
     * same compiled map. Unknown kinds, and an "all" or "any" value that is not a list, fail with
     * INVALID_INPUT.
     */
    public static final Map compileCondition(LinkedHashMap conditionCache, LinkedHashMap inputsByName, ArrayList plannedInputs, MatchContext context, Object unparsed) {
        Map condition = asMap(unparsed);
        Map cached = (Map) conditionCache.get(condition);
        if (cached != null) {
            return cached;
        }
        Map compiledConditions = new LinkedHashMap<>(MapUtils.mapCapacity(condition.size()));
        for (Map.Entry entry : (Set<Map.Entry>) condition.entrySet()) {
            Object key = entry.getKey();
            String kind = (String) entry.getKey();
            Object value = entry.getValue();
            switch (kind) {
                case "exists":
                    // Option 192 sets bits 64 and 128: no text requirement and no ambiguity masks.
                    // Bit 16 is clear, so any private text read in the selector fails with
                    // PRIVATE_LITERAL.
                    value = compileSelector(192, context, value, plannedInputs, inputsByName, null, false);
                    break;
                case "text_equals": {
                    ObjectPair[] pairs = new ObjectPair[2];
                    Map textEquals = asMap(value);
                    // "text_equals" and "gone" use 224, which adds bit 32 to 192 so private text
                    // under "in" is not refused at the nested level. The compared text goes
                    // through resolveValue without allowing private text, so a private literal
                    // fails unless it matches an input.
                    pairs[0] = new ObjectPair("on", compileSelector(224, context, textEquals.get("on"), plannedInputs, inputsByName, null, false));
                    pairs[1] = new ObjectPair("text", resolveValue(inputsByName, plannedInputs, context, textEquals.get("text"), false));
                    value = MapUtils.mapOf(pairs);
                    break;
                }
                // Children are compiled recursively with the same cache and keep their order.
                case "all":
                case "any": {
                    Iterable children = value instanceof List ? (List) value : null;
                    if (children == null) {
                        fail(CompileFailureReason.INVALID_INPUT);
                        throw null;
                    }
                    ArrayList compiledChildren = new ArrayList<>(CollectionUtils.sizeOrDefault(children));
                    for (Object child : children) {
                        compiledChildren.add(compileCondition(conditionCache, inputsByName, plannedInputs, context, child));
                    }
                    value = compiledChildren;
                    break;
                }
                // "app" and "changed" hold no selector or text and are copied unchanged.
                case "app":
                case "changed":
                    break;
                case "gone":
                    value = compileSelector(224, context, value, plannedInputs, inputsByName, null, false);
                    break;
                default:
                    fail(CompileFailureReason.INVALID_INPUT);
                    throw null;
            }
            compiledConditions.put(key, value);
        }
        // The cache is filled only after every entry compiled, so a failure leaves no partial
        // entry.
        conditionCache.put(condition, compiledConditions);
        return compiledConditions;
    }

    /**
     * Option bits: 8 reads parameter labels from the script, 16 drops observations,
     * 32 drops expectation candidates, 64 drops previous expects, 128 drops previous waits.
     */
    public static ProjectionCompileResult compileSteps(TraceCompiler invoker, Map script, ArrayList inputFingerprintList, MatchContext context, LinkedHashMap parameterLabels, LinkedHashMap observationMap, LinkedHashMap expectCandidates, Map previousExpects, Map previousWaits, LinkedHashMap ambiguityMasks, int options) {
        // With bit 8 the label of each name is read from the script's own "parameters" list;
        // otherwise the caller's map is used.
        Map labels;
        if ((options & 8) != 0) {
            Iterable parameters = (List) script.get("parameters");
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(parameters));
            labels = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object parameter : parameters) {
                Map paramMap = asMap(parameter);
                labels.put((String) paramMap.get("name"), (String) paramMap.get("label"));
            }
        } else {
            labels = parameterLabels;
        }
        // A null observations map switches every step into recompiling the expects and waits
        // passed in; with observations each step instead chooses its expect from the observed
        // condition and the candidates.
        Map observations = (options & 0x10) != 0 ? null : observationMap;
        Map empty = kotlin.collections.MapsKt.emptyMap();
        Map candidatesByStep = (options & 0x20) != 0 ? empty : expectCandidates;
        Map expectsByStep = (options & 0x40) != 0 ? empty : previousExpects;
        Map waitsByStep = (options & 0x80) != 0 ? empty : previousWaits;
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(inputFingerprintList));
        // Name-to-input lookup used by resolveValue; if two fingerprints share a name the later
        // one wins.
        LinkedHashMap nameToInputMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        int count = inputFingerprintList.size();
        int inputIndex = 0;
        while (inputIndex < count) {
            Object input = inputFingerprintList.get(inputIndex);
            inputIndex++;
            nameToInputMap.put(((InputFingerprint) input).name, input);
        }
        LinkedHashMap conditionCache = new LinkedHashMap<>();
        LinkedHashMap compiledExpects = new LinkedHashMap<>();
        LinkedHashMap compiledWaits = new LinkedHashMap<>();
        Iterable steps = (List) script.get("steps");
        ArrayList compiledSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(steps));
        int index = 0;
        for (Object item : steps) {
            // step is the one-based step number used as key in every per-step map.
            int step = index + 1;
            // Only reached if the counter overflows; throwIndexOverflow is called before the throw.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
                throw null;
            }
            Map stepMap = asMap(item);
            // The expect is left out here and attached below once chosen; every other field is
            // copied, with "on" and "until" compiled.
            LinkedHashMap withoutExpect = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) stepMap.entrySet()) {
                if (!Equality.areEqual((String) entry.getKey(), "expect")) {
                    withoutExpect.put(entry.getKey(), entry.getValue());
                }
            }
            Map includedEntryMap = new LinkedHashMap<>(MapUtils.mapCapacity(withoutExpect.size()));
            for (Map.Entry entry : (Set<Map.Entry>) withoutExpect.entrySet()) {
                Object key = entry.getKey();
                String fieldName = (String) entry.getKey();
                Object entryValue = entry.getValue();
                Object compiledValue;
                if (Equality.areEqual(fieldName, "on")) {
                    // Only tap and type selectors must keep some text when private text is
                    // dropped. Option 48 sets bits 16 and 32, so private text is allowed at every
                    // level and is simply removed from the selector.
                    boolean isTapOrType = Equality.areEqual(stepMap.get("do"), "tap") || Equality.areEqual(stepMap.get("do"), "type");
                    List masks = (List) ambiguityMasks.get(step);
                    if (masks == null) {
                        masks = EmptyList.INSTANCE;
                    }
                    compiledValue = compileSelector(48, context, entryValue, inputFingerprintList, nameToInputMap, masks, isTapOrType);
                } else if (Equality.areEqual(fieldName, "until")) {
                    // A collect step's "until" is a plain text or parameter value, while a wait
                    // step's "until" is a full condition.
                    compiledValue = Equality.areEqual(stepMap.get("do"), "collect")
                            ? resolveValue(nameToInputMap, inputFingerprintList, context, entryValue, false)
                            : compileCondition(conditionCache, nameToInputMap, inputFingerprintList, context, entryValue);
                } else {
                    compiledValue = entryValue;
                }
                includedEntryMap.put(key, compiledValue);
            }
            Map expect;
            if (observations == null) {
                // Recompiling against merged inputs can rename parameters; the previous expect is
                // recompiled first so it is ready as a fallback.
                Map previousExpect = (Map) expectsByStep.get(step);
                Map recompiledExpect = previousExpect != null ? compileCondition(conditionCache, nameToInputMap, inputFingerprintList, context, previousExpect) : null;
                try {
                    Object rawExpect = stepMap.get("expect");
                    expect = rawExpect != null ? compileCondition(conditionCache, nameToInputMap, inputFingerprintList, context, rawExpect) : null;
                } catch (SelectFailureException e) {
                    // The script's own expect is replaced by the recompiled previous one only when
                    // its failure is retryable and a previous one exists; any other failure aborts
                    // the compile.
                    if (!RETRYABLE_ERRORS.contains(e.failure) || recompiledExpect == null) {
                        throw e;
                    }
                    expect = recompiledExpect;
                }
                // The previous expect is kept as the step's alternative only when it differs from
                // what the step now uses.
                if (recompiledExpect != null && !recompiledExpect.equals(expect)) {
                    compiledExpects.put(step, recompiledExpect);
                }
                Map previousWait = (Map) waitsByStep.get(step);
                if (previousWait != null) {
                    Map recompiledWait = compileCondition(conditionCache, nameToInputMap, inputFingerprintList, context, previousWait);
                    // A wait equal to the chosen expect is dropped, since folding it back could
                    // not change the step.
                    if (recompiledWait.equals(expect)) {
                        recompiledWait = null;
                    }
                    if (recompiledWait != null) {
                        compiledWaits.put(step, recompiledWait);
                    }
                }
            } else {
                // Steps without an observation get an empty one, so only candidates or the
                // foreground package can supply their expect.
                Observation observation = (Observation) observations.get(step);
                if (observation == null) {
                    observation = new Observation(null, null, null, 31);
                }
                List candidates = (List) candidatesByStep.get(step);
                if (candidates == null) {
                    candidates = EmptyList.INSTANCE;
                }
                // The writeback stores the observed expect as this step's wait when the chosen
                // expect merges it with a candidate, so the plain observed form can be folded back
                // later.
                Map selected = selectExpectation(observation, candidates, new MapWriteback(compiledWaits, step, 1), new DelegatingInvoker(conditionCache, nameToInputMap, inputFingerprintList, context, 0));
                ChangedCondition changed = ChangedCondition.INSTANCE;
                // When the run also offered a bare change check, the expectation built from it
                // alone is kept as an alternative if it differs from the chosen one.
                if (candidates.contains(changed)) {
                    Map changedOnly = selectExpectation(observation, ListFactory.listOf(changed), null, new DelegatingInvoker(conditionCache, nameToInputMap, inputFingerprintList, context, 1));
                    if (!Equality.areEqual(changedOnly, selected)) {
                        compiledExpects.put(step, changedOnly);
                    }
                }
                expect = selected;
            }
            // Steps with no expect are stored without the key.
            compiledSteps.add(expect == null ? includedEntryMap : MapUtils.plus(includedEntryMap, new ObjectPair("expect", expect)));
            index = step;
        }
        int capacity2 = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(inputFingerprintList));
        // Maps each parameter name to its value's length, so measureTextLength counts a reference
        // as long as the text it stands for.
        LinkedHashMap lengths = new LinkedHashMap<>(capacity2 < 16 ? 16 : capacity2);
        int count2 = inputFingerprintList.size();
        int i2 = 0;
        while (i2 < count2) {
            InputFingerprint input = (InputFingerprint) inputFingerprintList.get(i2);
            i2++;
            lengths.put(input.name, input.exact.length);
        }
        Object screenValue = script.get("screen");
        String screenName = screenValue instanceof String ? (String) screenValue : null;
        ArrayList finalSteps = new ArrayList<>(compiledSteps);
        int expectCount = countExpects(finalSteps);
        // The screen name counts toward the 65536 text limit along with all text in the steps.
        long textLength = measureTextLength(finalSteps, lengths) + (screenName != null ? screenName.length() : 0);
        List waitSteps = CollectionsKt.toList(compiledWaits.keySet());
        ListIterator reverse = waitSteps.listIterator(waitSteps.size());
        // Fold waits back into their steps, latest first, until the script fits.
        while (true) {
            if (!reverse.hasPrevious()) {
                break;
            }
            int waitStep = ((Number) reverse.previous()).intValue();
            // The check runs before each fold, so folding stops as soon as the script holds at
            // most 256 conditions and 65536 chars; it also stops when no waits remain.
            if (expectCount <= 256 && textLength <= 65536L) {
                break;
            }
            Map wait = (Map) compiledWaits.remove(Integer.valueOf(waitStep));
            int position = waitStep - 1;
            Map stepMap = (Map) finalSteps.get(position);
            // Totals are adjusted by the difference instead of being recomputed. Example: a step
            // whose expect is an "all" of three conditions counts 4; replacing it with a
            // one-condition wait lowers expectCount by 3.
            expectCount -= countConditions(stepMap.get("expect")) - countConditions(wait);
            textLength -= measureTextLength(stepMap.get("expect"), lengths) - measureTextLength(wait, lengths);
            finalSteps.set(position, MapUtils.plus(stepMap, new ObjectPair("expect", wait)));
            // A folded step no longer carries an alternative expect.
            compiledExpects.remove(Integer.valueOf(waitStep));
        }
        // Only the text length is enforced after folding: with no waits left, more than 65536
        // chars fails with LIMIT.
        if (textLength > 65536L) {
            fail(CompileFailureReason.LIMIT);
            throw null;
        }
        // Every parameter referenced anywhere in the steps must belong to a known input; otherwise
        // the compile is rejected through Failures.illegalArgument.
        Set referenced = collectParameterNames(finalSteps);
        for (Object name : referenced) {
            if (!nameToInputMap.containsKey((String) name)) {
                Failures.illegalArgument("Failed requirement.");
                return null;
            }
        }
        ObjectPair stepsPair = new ObjectPair("steps", finalSteps);
        ArrayList inputNames = new ArrayList<>(CollectionUtils.sizeOrDefault(inputFingerprintList));
        int count3 = inputFingerprintList.size();
        int i3 = 0;
        while (i3 < count3) {
            Object input = inputFingerprintList.get(i3);
            i3++;
            inputNames.add(((InputFingerprint) input).name);
        }
        // Parameters are listed once each, in input order, and only if some step still references
        // them; unreferenced inputs stay in the fingerprint list but leave the script.
        Iterable distinctNames = CollectionsKt.toList(CollectionsKt.toMutableSet(inputNames));
        ArrayList usedNames = new ArrayList<>();
        for (Object name : distinctNames) {
            if (referenced.contains((String) name)) {
                usedNames.add(name);
            }
        }
        ArrayList parameters = new ArrayList<>(CollectionUtils.sizeOrDefault(usedNames));
        int count4 = usedNames.size();
        int i4 = 0;
        while (i4 < count4) {
            String name = (String) usedNames.get(i4);
            i4++;
            String label = (String) labels.get(name);
            if (label != null) {
                // A label is kept only if it has at most 300 chars, is not blank,
                // contains no ISO control characters and is not private text. Otherwise it becomes
                // "".
                boolean valid = label.length() <= 300 && !StringsKt.isBlank(label);
                if (valid) {
                    for (int c = 0; c < label.length(); c++) {
                        if (Character.isISOControl(label.charAt(c))) {
                            valid = false;
                            break;
                        }
                    }
                }
                if (!valid) {
                    label = null;
                }
                // A label that the context reports as private text is emptied as well.
                if (label == null || context.isPrivateText(label, true)) {
                    label = null;
                }
            }
            if (label == null) {
                label = "";
            }
            parameters.add(MapUtils.mapOf(new ObjectPair("name", name), new ObjectPair("label", label)));
        }
        // Only steps and parameters are replaced; the script's other top-level keys, such as
        // screen and version, are kept.
        ScriptTemplate template = ScriptParser.parseScript(MapUtils.plus(script, MapUtils.mapOf(stepsPair, new ObjectPair("parameters", parameters))));
        return new ProjectionCompileResult(template, compiledExpects, compiledWaits);
    }

    /**
     * Callers pass only inputs with equal digests. Names are deduplicated keeping the first, and
     * if singleOrNull yields no input the literal cannot be tied to one parameter and fails with
     * AMBIGUOUS_PARAMETER.
     */
    public static final String pickParameterName(ArrayList inputs) {
        HashSet seenFieldNames = new HashSet<>();
        ArrayList sameValueInputs = new ArrayList<>();
        int size = inputs.size();
        int i = 0;
        while (i < size) {
            Object input = inputs.get(i);
            i++;
            if (seenFieldNames.add(((InputFingerprint) input).name)) {
                sameValueInputs.add(input);
            }
        }
        // Example: inputs input_1 and input_2 with one digest leave two entries and fail; input_1
        // listed twice leaves one and returns input_1.
        InputFingerprint inputParameter = (InputFingerprint) CollectionsKt.singleOrNull(sameValueInputs);
        if (inputParameter == null) {
            fail(CompileFailureReason.AMBIGUOUS_PARAMETER);
            throw null;
        }
        return inputParameter.name;
    }

    /**
     * Option bits: 16 allows private text at the top level, 32 allows it in nested selectors,
     * 64 skips the text requirement, 128 ignores the ambiguity masks.
     */
    public static Map compileSelector(int options, MatchContext action, Object unparsedTarget, ArrayList plannedInputs, LinkedHashMap inputsByName, List resolutionMasks, boolean requireText) {
        boolean allowPrivate = (options & 0x10) != 0;
        boolean allowNestedPrivate = (options & 0x20) != 0;
        boolean checkText = (options & 0x40) == 0 && requireText;
        // Ambiguity masks are indexed by nesting depth, 0 being the outer selector.
        ObjectPair computed = computeNodeSelector(0, action, unparsedTarget, plannedInputs, inputsByName, (options & 0x80) != 0 ? EmptyList.INSTANCE : resolutionMasks, allowNestedPrivate);
        Map selector = (Map) computed.first;
        boolean privateTextRead = (Boolean) computed.second;
        // Private text anywhere in the selector, under "in" included, reaches this check through
        // the returned flag.
        if (privateTextRead && !allowPrivate) {
            fail(CompileFailureReason.PRIVATE_LITERAL);
            throw null;
        }
        // When private text was dropped from a tap or type selector, some text, desc or view_id
        // must remain at this level or in a parent; role and index alone are not enough.
        if (checkText && privateTextRead && !hasSelectorText(selector)) {
            fail(CompileFailureReason.EMPTY_SELECTOR);
            throw null;
        }
        return selector;
    }

    /**
     * Builds a selector from a target map and reports whether any text was dropped as private.
     * Keys other than in, role, index, desc, text and view_id fail with INVALID_INPUT.
     */
    public static final ObjectPair computeNodeSelector(int depth, MatchContext matchContext, Object target, ArrayList plannedInputs, LinkedHashMap inputsByName, List resolutionMasks, boolean allowNestedPrivate) {
        LinkedHashMap selector = new LinkedHashMap<>();
        boolean privateTextRead = false;
        for (Map.Entry entry : (Set<Map.Entry>) asMap(target).entrySet()) {
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            switch (key) {
                case "in": {
                    ObjectPair inSelector = computeNodeSelector(depth + 1, matchContext, value, plannedInputs, inputsByName, resolutionMasks, allowNestedPrivate);
                    Map childSelector = (Map) inSelector.first;
                    boolean nestedPrivateTextRead = (Boolean) inSelector.second;
                    if (nestedPrivateTextRead && !allowNestedPrivate) {
                        fail(CompileFailureReason.PRIVATE_LITERAL);
                        throw null;
                    }
                    selector.put(key, childSelector);
                    if (nestedPrivateTextRead) {
                        privateTextRead = true;
                    }
                    break;
                }
                case "role":
                case "index":
                    selector.put(key, value);
                    break;
                case "desc":
                case "text":
                case "view_id": {
                    // With private text allowed, resolveValue returns null for it, and the key is
                    // then left out of the selector instead of failing.
                    Object resolvedText = resolveValue(inputsByName, plannedInputs, matchContext, value, true);
                    if (resolvedText != null) {
                        selector.put(key, resolvedText);
                    } else {
                        privateTextRead = true;
                    }
                    break;
                }
                default:
                    fail(CompileFailureReason.INVALID_INPUT);
                    throw null;
            }
        }
        // The loop only checks that at least one of text, desc, view_id or role is present, and
        // the first hit returns. A selector holding only "index" or "in" fails with
        // EMPTY_SELECTOR.
        List identifyingKeys = ListFactory.listOf(new String[]{"text", "desc", "view_id", "role"});
        Iterator keys = identifyingKeys.iterator();
        while (keys.hasNext()) {
            if (selector.containsKey((String) keys.next())) {
                if (privateTextRead) {
                    // An index no longer applies once identifying text is gone, so it is removed.
                    selector.remove("index");
                    // The bit encodes which mix of text, desc and view_id remains. Example: text
                    // and view_id kept gives bitmask 5 and bit 1 << 5 = 32; if the mask at this
                    // depth has 32 set, the selector is refused with MISSING_RESOLUTION. A depth
                    // with no mask counts as 0.
                    int bitmask = (selector.containsKey("text") ? 1 : 0) | (selector.containsKey("desc") ? 2 : 0)
                            | (selector.containsKey("view_id") ? 4 : 0);
                    Integer requiresAnchor = (Integer) CollectionsKt.getOrNull(resolutionMasks, depth);
                    if ((1 << bitmask & (requiresAnchor != null ? requiresAnchor.intValue() : 0)) != 0) {
                        fail(CompileFailureReason.MISSING_RESOLUTION);
                        throw null;
                    }
                }
                return new ObjectPair(selector, privateTextRead);
            }
        }
        fail(CompileFailureReason.EMPTY_SELECTOR);
        throw null;
    }

    /**
     * Turns a selector or condition value into a parameter reference, a literal string, or null
     * for dropped private text. Values that are neither a map nor a string fail with
     * INVALID_INPUT.
     */
    public static final Object resolveValue(LinkedHashMap inputsByName, ArrayList plannedInputs, MatchContext callback, Object unparsed, boolean allowPrivate) {
        if (unparsed instanceof Map) {
            // A reference with an unknown name fails; a known one is re-pointed at the single
            // input with the same digest, which after merging runs may carry another name.
            InputFingerprint inputField = (InputFingerprint) inputsByName.get(((Map) unparsed).get("parameter"));
            if (inputField == null) {
                fail(CompileFailureReason.INVALID_INPUT);
                throw null;
            }
            ArrayList sameValueInputs = new ArrayList<>();
            int size = plannedInputs.size();
            int i = 0;
            while (i < size) {
                Object input = plannedInputs.get(i);
                i++;
                if (((InputFingerprint) input).exact.equals(inputField.exact)) {
                    sameValueInputs.add(input);
                }
            }
            return Collections.singletonMap("parameter", pickParameterName(sameValueInputs));
        }
        String resolvedValue = unparsed instanceof String ? (String) unparsed : null;
        if (resolvedValue == null) {
            fail(CompileFailureReason.INVALID_INPUT);
            throw null;
        }
        // Literals are compared with inputs through a digest the context builds over the whole
        // string, so screen text equal to a typed value becomes a parameter reference instead of a
        // literal.
        ExactMode secret = new ExactMode(resolvedValue.length(), callback.normalize(0, resolvedValue.length(), resolvedValue), null, false);
        ArrayList sameSecretInputs = new ArrayList<>();
        int size = plannedInputs.size();
        int i = 0;
        while (i < size) {
            Object input = plannedInputs.get(i);
            i++;
            if (((InputFingerprint) input).exact.equals(secret)) {
                sameSecretInputs.add(input);
            }
        }
        if (!sameSecretInputs.isEmpty()) {
            return Collections.singletonMap("parameter", pickParameterName(sameSecretInputs));
        }
        // Private text that matches no input is refused, or dropped when the caller allows it.
        if (callback.isPrivateText(resolvedValue, false)) {
            if (!allowPrivate) {
                fail(CompileFailureReason.PRIVATE_LITERAL);
                throw null;
            }
            return null;
        }
        return resolvedValue;
    }

    /**
     * Builds the script map: version and revision both 1, the screen as the enum name in lower
     * case under Locale.ROOT, the steps, one entry per distinct parameter name with its label or
     * "", and an empty apps list.
     */
    public static Map buildScreenMap(AppState app, ArrayList plannedSteps, ArrayList parameterNames, Map parameterLabels) {
        Integer one = 1;
        ObjectPair version = new ObjectPair("version", one);
        ObjectPair revision = new ObjectPair("revision", one);
        String screen = app.name().toLowerCase(Locale.ROOT);
        ObjectPair screenPair = new ObjectPair("screen", screen);
        ObjectPair stepsPair = new ObjectPair("steps", plannedSteps);
        Iterable names = CollectionsKt.toList(CollectionsKt.toMutableSet(parameterNames));
        ArrayList parameters = new ArrayList<>(CollectionUtils.sizeOrDefault(names));
        for (String name : (Iterable<String>) names) {
            ObjectPair namePair = new ObjectPair("name", name);
            String label = (String) parameterLabels.get(name);
            if (label == null) {
                label = "";
            }
            parameters.add(MapUtils.mapOf(namePair, new ObjectPair("label", label)));
        }
        return MapUtils.mapOf(version, revision, screenPair, stepsPair, new ObjectPair("parameters", parameters), new ObjectPair("apps", EmptyList.INSTANCE));
    }

    /**
     * Attaches log entries to each trace within the 32768 budget. logLookup gives the entries of a
     * trace by its index; duplicates and entries whose label is private are skipped. If
     * waitRequired is set, or any entry would push the running size over the budget, every trace
     * is returned without logs and with waitRequired set.
     */
    public static List buildWithFallback(ArrayList initialCombined, MatchContext callback2, boolean waitRequired, Function1 logLookup) {
        if (waitRequired) {
            return buildUnbounded(initialCombined);
        }
        // The running size starts from the traces' own estimate, so logs only get what is left.
        long downsize = estimateSize(initialCombined);
        try {
            ArrayList entries = new ArrayList<>(CollectionUtils.sizeOrDefault(initialCombined));
            int n = initialCombined.size();
            int index = 0;
            int i = 0;
            while (i < n) {
                Object item = initialCombined.get(i);
                i++;
                int next = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                CompiledTrace trace = (CompiledTrace) item;
                LinkedHashSet logs = new LinkedHashSet<>();
                for (Iterator iterator = ((Iterable) logLookup.invoke(index)).iterator(); iterator.hasNext();) {
                    ClosedControl entry = (ClosedControl) iterator.next();
                    if (!logs.contains(entry)) {
                        if (callback2.isPrivateText(entry.label, false)) {
                            continue;
                        }
                        downsize += measureLogEntry(entry);
                        if (downsize > 32768L) {
                            fail(CompileFailureReason.LIMIT);
                            throw null;
                        }
                        logs.add(entry);
                    }
                }
                entries.add(withNewSteps(trace, CollectionsKt.toList(logs), false));
                index = next;
            }
            return unmodifiableCopy(entries);
        } catch (SelectFailureException e) {
            if (e.failure != CompileFailureReason.LIMIT) {
                throw e;
            }
            return buildUnbounded(initialCombined);
        }
    }

    /**
     * Fallback shape for every trace: no logs and waitRequired true.
     */
    public static final List buildUnbounded(ArrayList traces) {
        ArrayList unboundedTraces = new ArrayList<>(CollectionUtils.sizeOrDefault(traces));
        int n = traces.size();
        int i = 0;
        while (i < n) {
            Object trace = traces.get(i);
            i++;
            unboundedTraces.add(withNewSteps((CompiledTrace) trace, EmptyList.INSTANCE, true));
        }
        return unmodifiableCopy(unboundedTraces);
    }

    /**
     * Copies a trace with new logs and waitRequired; everything else is carried over, and expects
     * and waits must not be null.
     */
    public static final CompiledTrace withNewSteps(CompiledTrace trace, List newSteps, boolean newWaitRequired) {
        StepRecord record = trace.record;
        return new CompiledTrace(
                new StepRecord(
                        record.screen,
                        record.snapshot,
                        record.template,
                        record.failure,
                        record.resolved,
                        unmodifiableCopy(newSteps),
                        newWaitRequired),
                trace.inputs,
                Objects.requireNonNull(trace.expects),
                Objects.requireNonNull(trace.waits),
                trace.sourcesBefore,
                trace.sourcesAfter
        );
    }

    /**
     * Folds the wait of step expectIndex into that step as its expect and rebuilds the template:
     * parameters no longer referenced are dropped, and the step leaves both the expects and waits
     * maps. The trace must have a template, and the wait is read with getValue for that step.
     */
    public static CompiledTrace withExpectAt(CompiledTrace trace, int expectIndex) {
        StepRecord record = trace.record;
        Map waits = trace.waits;
        ScriptTemplate template = record.template;
        if (template != null) {
            Iterable steps = template.steps;
            ArrayList updatedSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(steps));
            int j = 0;
            int i = 0;
            for (Object step : steps) {
                int stepNumber = i + 1;
                if (i < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                Map elem = (Map) step;
                // Steps are one-based, so expectIndex 3 changes the third step map.
                if (stepNumber == expectIndex) {
                    Object expect = MapUtils.getValue(waits, expectIndex);
                    elem = MapUtils.plus(elem, new ObjectPair("expect", expect));
                }
                updatedSteps.add(elem);
                i = stepNumber;
            }
            Set referencedParamNames = collectParameterNames(updatedSteps);
            Map options = template.options;
            ObjectPair stepsPair = new ObjectPair("steps", updatedSteps);
            ArrayList usedParams = new ArrayList<>();
            for (Object param : template.parameters) {
                if (referencedParamNames.contains(((ParamEntry) param).name)) {
                    usedParams.add(param);
                }
            }
            ArrayList paramsList = new ArrayList<>(CollectionUtils.sizeOrDefault(usedParams));
            int size = usedParams.size();
            while (j < size) {
                ObjectPair[] pairs = new ObjectPair[2];
                ParamEntry param = (ParamEntry) usedParams.get(j);
                j++;
                pairs[0] = new ObjectPair("name", param.name);
                pairs[1] = new ObjectPair("label", param.label);
                paramsList.add(MapUtils.mapOf(pairs));
            }
            ScriptTemplate scriptTemplate = ScriptParser.parseScript(MapUtils.plus(options, MapUtils.mapOf(stepsPair, new ObjectPair("parameters", paramsList))));
            StepRecord updatedRecord = new StepRecord(record.screen, record.snapshot, scriptTemplate, record.failure, record.resolved, record.logs, record.waitRequired);
            Map newExpects = MapUtils.minus(trace.expects, expectIndex);
            Map newWaits = MapUtils.minus(waits, expectIndex);
            return new CompiledTrace(updatedRecord, trace.inputs, newExpects, newWaits, trace.sourcesBefore, trace.sourcesAfter);
        }
        Failures.fail("Required value was null.");
        return null;
    }

    /**
     * Adds a new trace to existing ones and recompiles all of them against the union of their
     * inputs and sources. Up to 60 traces and 60 steps in total are accepted; beyond that, or when
     * any trace already failed or an existing one is unresolved, truncateWithError returns
     * failure-tagged records instead. Each trace is recompiled with options 48 (bits 16 and 32:
     * observations and candidates dropped, stored expects and waits recompiled), then folded and
     * fitted to the limits before logs are added.
     */
    public static List expandTrace(List existingTraces, CompiledTrace newTrace) {
        TraceCompiler compiler = INSTANCE;
        Iterable newInputFingerprints = newTrace.inputs;
        StepRecord newRecord = newTrace.record;
        ArrayList allSteps = new ArrayList<>(CollectionsKt.plus((Collection) existingTraces, (Object) newTrace));
        if (allSteps.size() <= 60) {
            int size = allSteps.size();
            int stepCount = 0;
            int k = 0;
            while (k < size) {
                Object trace = allSteps.get(k);
                k++;
                stepCount += ((CompiledTrace) trace).record.snapshot.steps.size();
            }
            if (stepCount <= 60) {
                for (Object existing : existingTraces) {
                    // Only existing traces are checked for resolution; the new one is used as
                    // given.
                    if (!((CompiledTrace) existing).record.resolved) {
                        return truncateWithError(allSteps, CompileFailureReason.INVALID_INPUT);
                    }
                }
                CompileFailureReason failure = null;
                // The first failure in list order wins, existing traces before the new one.
                for (int i = 0; i < allSteps.size() && failure == null; i++) {
                    failure = ((CompiledTrace) allSteps.get(i)).record.failure;
                }
                if (failure != null) {
                    return truncateWithError(allSteps, failure);
                }
                try {
                    // Example: with two existing traces the new one is run 3, and its input_1 is
                    // renamed run_3_input_1, so its names cannot collide with earlier runs.
                    int runIndex = existingTraces.size() + 1;
                    int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(newInputFingerprints));
                    LinkedHashMap labeledParams = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                    for (InputFingerprint input : (Iterable<InputFingerprint>) newInputFingerprints) {
                        labeledParams.put(input.name, "run_" + runIndex + "_" + input.name);
                    }
                    ArrayList renamedInputs = new ArrayList<>(CollectionUtils.sizeOrDefault(newInputFingerprints));
                    for (InputFingerprint input : (Iterable<InputFingerprint>) newInputFingerprints) {
                        renamedInputs.add(InputFingerprint.copy(input, (String) MapUtils.getValue(labeledParams, input.name), runIndex, null, null, 28));
                    }
                    ScriptTemplate parsedTemplate = newRecord.template;
                    if (parsedTemplate == null) {
                        throw new IllegalStateException("Required value was null.");
                    }
                    Map newOptions = rewriteParameters(parsedTemplate.options, labeledParams);
                    PhonePlanResult snapshot = newRecord.snapshot;
                    Iterable rawPlanSteps = snapshot.steps;
                    ArrayList renamedSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(rawPlanSteps));
                    for (PlanStepResult planStepResult : (Iterable<PlanStepResult>) rawPlanSteps) {
                        String privateTextName = planStepResult.textParameter;
                        // Step results keep pointing at their text parameter under the new name.
                        renamedSteps.add(PlanStepResult.copyWith(planStepResult, null, null, privateTextName != null ? (String) MapUtils.getValue(labeledParams, privateTextName) : null, null, null, null,
                                null, null, null, null, null, null, null, null, null, null, null, 268435447));
                    }
                    PhonePlanResult completedStep = PhonePlanResult.copy$default(snapshot, null, null, null, null, unmodifiableCopy(renamedSteps), null, null, 239);
                    StepRecord stepRecord = new StepRecord(newRecord.screen, completedStep, ScriptParser.parseScript(newOptions), null, 96);
                    List parameterNames = unmodifiableCopy(renamedInputs);
                    Map allExpects = newTrace.expects;
                    Map renamedExpects = new LinkedHashMap<>(MapUtils.mapCapacity(allExpects.size()));
                    for (Object item : allExpects.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        renamedExpects.put(entry.getKey(), asMap(substituteParameters(entry.getValue(), labeledParams)));
                    }
                    Map newWaits = newTrace.waits;
                    Map renamedWaits = new LinkedHashMap<>(MapUtils.mapCapacity(newWaits.size()));
                    for (Object item : newWaits.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        renamedWaits.put(entry.getKey(), asMap(substituteParameters(entry.getValue(), labeledParams)));
                    }
                    // Rebuilt list with the renamed trace last; allSteps still holds the original
                    // traces for the waitRequired check, log lookup and failure records.
                    ArrayList originalTraces = new ArrayList<>(CollectionsKt.plus((Collection) existingTraces, (Object) new CompiledTrace(stepRecord, parameterNames, renamedExpects, renamedWaits, newTrace.sourcesBefore, newTrace.sourcesAfter)));
                    int traceCount = originalTraces.size();
                    ArrayList allInputs = new ArrayList<>();
                    for (int i = 0; i < traceCount; i++) {
                        CollectionUtils.addAll(allInputs, ((CompiledTrace) originalTraces.get(i)).inputs);
                    }
                    ArrayList allSourcesBefore = new ArrayList<>();
                    for (int i = 0; i < traceCount; i++) {
                        CollectionUtils.addAll(allSourcesBefore, ((CompiledTrace) originalTraces.get(i)).sourcesBefore);
                    }
                    ArrayList allSourcesAfter = new ArrayList<>();
                    for (int i = 0; i < traceCount; i++) {
                        CollectionUtils.addAll(allSourcesAfter, ((CompiledTrace) originalTraces.get(i)).sourcesAfter);
                    }
                    // One context over all traces, so a literal in one trace can match an input
                    // typed in another.
                    MatchContext callback2 = new MatchContext(allInputs, allSourcesBefore, null, allSourcesAfter, 28);
                    ArrayList fixedParameters = new ArrayList<>();
                    for (int i = 0; i < traceCount; i++) {
                        ScriptTemplate scriptTemplate = ((CompiledTrace) originalTraces.get(i)).record.template;
                        if (scriptTemplate == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        CollectionUtils.addAll(fixedParameters, scriptTemplate.parameters);
                    }
                    // Parameters are grouped by name across all templates; each group takes its
                    // first non-empty label, or "" when none has one.
                    LinkedHashMap nameMap = new LinkedHashMap<>();
                    int parameterCount = fixedParameters.size();
                    for (int i = 0; i < parameterCount; i++) {
                        Object paramEntry = fixedParameters.get(i);
                        String paramName = ((ParamEntry) paramEntry).name;
                        Object group = nameMap.get(paramName);
                        if (group == null) {
                            group = new ArrayList<>();
                            nameMap.put(paramName, group);
                        }
                        ((List) group).add(paramEntry);
                    }
                    LinkedHashMap nameLookup = new LinkedHashMap<>(MapUtils.mapCapacity(nameMap.size()));
                    for (Object item : nameMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) item;
                        Object name = entry.getKey();
                        ParamEntry originalParam = null;
                        for (Object candidate : (List) entry.getValue()) {
                            if (((ParamEntry) candidate).label.length() > 0) {
                                originalParam = (ParamEntry) candidate;
                                break;
                            }
                        }
                        String origParLabel = originalParam != null ? originalParam.label : null;
                        if (origParLabel == null) {
                            origParLabel = "";
                        }
                        nameLookup.put(name, origParLabel);
                    }
                    ArrayList compiledTraces = new ArrayList<>(CollectionUtils.sizeOrDefault(originalTraces));
                    for (int i = 0; i < traceCount; i++) {
                        CompiledTrace trace = (CompiledTrace) originalTraces.get(i);
                        StepRecord record = trace.record;
                        ScriptTemplate template = record.template;
                        if (template == null) {
                            throw new IllegalStateException("Required value was null.");
                        }
                        Map stepParams = template.options;
                        Map existingExpects = trace.expects;
                        Map existingWaits = trace.waits;
                        Iterable planSteps = record.snapshot.steps;
                        int maskCapacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(planSteps));
                        // Per-step projection conflicts serve as the ambiguity masks when
                        // selectors are recompiled.
                        LinkedHashMap projectionMap = new LinkedHashMap<>(maskCapacity < 16 ? 16 : maskCapacity);
                        for (PlanStepResult planStepResult : (Iterable<PlanStepResult>) planSteps) {
                            projectionMap.put(planStepResult.step, planStepResult.projectionConflicts);
                        }
                        ProjectionCompileResult projectionCompileResult = compileSteps(compiler, stepParams, allInputs, callback2, nameLookup, null, null, existingExpects, existingWaits, projectionMap, 48);
                        compiledTraces.add(new CompiledTrace(new StepRecord(record.screen, record.snapshot, projectionCompileResult.script, null, 96), trace.inputs, projectionCompileResult.baseExpectations, projectionCompileResult.changeFallbacks, trace.sourcesBefore, trace.sourcesAfter));
                    }
                    // Waits are folded first to meet the condition and text limits, then to meet
                    // the byte budget, after which expects are kept while they fit.
                    ArrayList fitted = fitExpectsInBudget(foldWaitsForLimits(compiledTraces));
                    boolean waitRequired = false;
                    // waitRequired on any original trace forces the no-log fallback for all of
                    // them.
                    for (int i = 0; i < allSteps.size(); i++) {
                        if (((CompiledTrace) allSteps.get(i)).record.waitRequired) {
                            waitRequired = true;
                            break;
                        }
                    }
                    return buildWithFallback(fitted, callback2, waitRequired, new LogLookup(5, allSteps));
                } catch (SelectFailureException e) {
                    return truncateWithError(allSteps, e.failure);
                } catch (IllegalArgumentException e) {
                    return truncateWithError(allSteps, CompileFailureReason.INVALID_INPUT);
                }
            }
        }
        return truncateWithError(allSteps, CompileFailureReason.LIMIT);
    }

    /**
     * Keeps as much of a failed set as fits: at most 60 traces, 60 steps in total and 32768
     * estimated bytes, each kept record stripped of template and inputs and tagged with error. If
     * anything had to be cut, every kept record is tagged LIMIT instead. Example: traces of 40 and
     * 30 steps keep 40 and 20 steps, and both end up tagged LIMIT.
     */
    public static final List truncateWithError(ArrayList traces, CompileFailureReason error) {
        int remainingSteps = 60;
        boolean capMatch = traces.size() > 60;
        ArrayList capped = new ArrayList<>();
        Iterator iterator = CollectionsKt.take(traces, 60).iterator();
        long totalSize = 32768L;
        Map emptyMap = kotlin.collections.MapsKt.emptyMap();
        EmptyList emptyList = EmptyList.INSTANCE;
        while (iterator.hasNext()) {
            StepRecord stepResult = ((CompiledTrace) iterator.next()).record;
            PhonePlanResult snapshot = stepResult.snapshot;
            PhonePlanResult chunkPlanResult = PhonePlanResult.copy$default(snapshot, null, null, null, null, unmodifiableCopy(CollectionsKt.take(snapshot.steps, remainingSteps)), null, null, 239);
            if (chunkPlanResult.steps.size() != stepResult.snapshot.steps.size()) {
                capMatch = true;
            }
            CompiledTrace chunkTrace = new CompiledTrace(new StepRecord(stepResult.screen, chunkPlanResult, null, error, 96), emptyList, emptyMap, emptyMap, emptyList, emptyList);
            // A chunk too large even on its own loses all its steps before being measured again.
            if (estimateSize(ListFactory.listOf(chunkTrace)) > totalSize) {
                chunkPlanResult = PhonePlanResult.copy$default(chunkPlanResult, null, null, null, null, emptyList, null, null, 239);
                chunkTrace = new CompiledTrace(new StepRecord(stepResult.screen, chunkPlanResult, null, error, 96), emptyList, emptyMap, emptyMap, emptyList, emptyList);
                capMatch = true;
            }
            long stepSize = estimateSize(ListFactory.listOf(chunkTrace));
            // Once a chunk does not fit the remaining bytes, it and all later traces are dropped.
            if (stepSize > totalSize) {
                break;
            }
            capped.add(chunkTrace);
            totalSize -= stepSize;
            remainingSteps -= chunkPlanResult.steps.size();
        }
        if (capMatch) {
            ArrayList limited = new ArrayList<>(CollectionUtils.sizeOrDefault(capped));
            int size = capped.size();
            int i = 0;
            while (i < size) {
                StepRecord stepRecord = ((CompiledTrace) capped.get(i)).record;
                i++;
                limited.add(new CompiledTrace(new StepRecord(stepRecord.screen, stepRecord.snapshot, null, CompileFailureReason.LIMIT, 96), emptyList, emptyMap, emptyMap, emptyList, emptyList));
            }
            capped = limited;
        }
        return unmodifiableCopy(capped);
    }

    /**
     * Folds waits across all traces, latest trace and latest step first, until the total condition
     * count is at most 256 and the text length at most 65536, then fails with LIMIT if the text is
     * still too long. Every trace needs a template, and parameter lengths come from the inputs of
     * all traces.
     */
    public static ArrayList foldWaitsForLimits(ArrayList traces) {
        ArrayList result = new ArrayList<>(traces);
        int size = result.size();
        int screenLength = 0;
        int totalExpects = 0;
        for (int i = 0; i < size; i++) {
            ScriptTemplate template = ((CompiledTrace) result.get(i)).record.template;
            if (template == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            totalExpects += countExpects(template.steps);
        }
        ArrayList parameters = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            CollectionUtils.addAll(parameters, ((CompiledTrace) result.get(i)).inputs);
        }
        int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(parameters));
        LinkedHashMap paramLengths = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
        int parameterCount = parameters.size();
        for (int i = 0; i < parameterCount; i++) {
            InputFingerprint inputFingerprint = (InputFingerprint) parameters.get(i);
            paramLengths.put(inputFingerprint.name, inputFingerprint.exact.length);
        }
        long expectBytes = 0L;
        for (int i = 0; i < size; i++) {
            ScriptTemplate template = ((CompiledTrace) result.get(i)).record.template;
            if (template == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            expectBytes += measureTextLength(template.steps, paramLengths);
        }
        // The screen name is counted once, taken from the first trace.
        CompiledTrace first = (CompiledTrace) CollectionsKt.firstOrNull(result);
        if (first != null) {
            StepRecord record = first.record;
            if (record != null) {
                AppState screen = record.screen;
                if (screen != null) {
                    String name = screen.name();
                    if (name != null) {
                        screenLength = name.toLowerCase(Locale.ROOT).length();
                    }
                }
            }
        }
        long expectLen = expectBytes + screenLength;
        // Fold waits back into the steps, latest trace and step first, until the scripts fit.
        for (int index = result.size() - 1; index >= 0; index--) {
            List waitSteps = CollectionsKt.toList(((CompiledTrace) result.get(index)).waits.keySet());
            ListIterator reverse = waitSteps.listIterator(waitSteps.size());
            while (true) {
                if (!reverse.hasPrevious()) {
                    break;
                }
                Integer step = (Integer) reverse.previous();
                if (totalExpects <= 256 && expectLen <= 65536L) {
                    break;
                }
                ScriptTemplate before = ((CompiledTrace) result.get(index)).record.template;
                if (before == null) {
                    Failures.fail("Required value was null.");
                    return null;
                }
                // Counts are measured on the template before and after the fold, and only the
                // difference is applied.
                int expectsBefore = countExpects(before.steps);
                long lengthBefore = measureTextLength(before.steps, paramLengths);
                result.set(index, withExpectAt((CompiledTrace) result.get(index), step));
                ScriptTemplate after = ((CompiledTrace) result.get(index)).record.template;
                if (after == null) {
                    Failures.fail("Required value was null.");
                    return null;
                }
                totalExpects -= expectsBefore - countExpects(after.steps);
                expectLen -= lengthBefore - measureTextLength(after.steps, paramLengths);
            }
        }
        if (expectLen > 65536L) {
            fail(CompileFailureReason.LIMIT);
            throw null;
        }
        return result;
    }

    /**
     * Fits traces into 32768 bytes. Size is measured without expects; waits are folded
     * latest-first until it fits, or LIMIT is thrown. Expects are then re-added trace by trace in
     * map order, each kept only while it still fits. Example: 32000 bytes used and expects of 500
     * and 400 bytes keep the first (32500) and drop the second, as 32900 is over.
     */
    public static ArrayList fitExpectsInBudget(List list) {
        ArrayList compactedTraces = new ArrayList<>(list);
        long totalBytes = sizeWithoutExpects(compactedTraces);
        for (int index = compactedTraces.size() - 1; index >= 0; index--) {
            List waitSteps = CollectionsKt.toList(((CompiledTrace) compactedTraces.get(index)).waits.keySet());
            ListIterator reverse = waitSteps.listIterator(waitSteps.size());
            while (true) {
                if (!reverse.hasPrevious()) {
                    break;
                }
                Integer step = (Integer) reverse.previous();
                if (totalBytes <= 32768L) {
                    break;
                }
                compactedTraces.set(index, withExpectAt((CompiledTrace) compactedTraces.get(index), step));
                // The size is measured again after each fold, because a fold both removes a wait
                // and grows the template.
                totalBytes = sizeWithoutExpects(compactedTraces);
            }
        }
        if (totalBytes > 32768L) {
            fail(CompileFailureReason.LIMIT);
            throw null;
        }
        ArrayList result = new ArrayList<>(CollectionUtils.sizeOrDefault(compactedTraces));
        int size = compactedTraces.size();
        int i = 0;
        while (i < size) {
            CompiledTrace compiledTrace = (CompiledTrace) compactedTraces.get(i);
            i++;
            Map keptExpects = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) compiledTrace.expects.entrySet()) {
                Integer key = (Integer) entry.getKey();
                Map value = (Map) entry.getValue();
                long updated = measureMap(value) + totalBytes;
                if (updated <= 32768L) {
                    keptExpects.put(key, value);
                    totalBytes = updated;
                }
            }
            result.add(new CompiledTrace(compiledTrace.record, compiledTrace.inputs, keptExpects, Objects.requireNonNull(compiledTrace.waits), compiledTrace.sourcesBefore, compiledTrace.sourcesAfter));
        }
        return result;
    }

    /**
     * estimateSize minus the measureMap size of every trace's expects.
     */
    public static final long sizeWithoutExpects(ArrayList list) {
        long total = estimateSize(list);
        int size = list.size();
        int i = 0;
        long expectBytes = 0L;
        while (i < size) {
            Object trace = list.get(i);
            i++;
            Iterator iterator = ((CompiledTrace) trace).expects.values().iterator();
            long traceBytes = 0L;
            while (iterator.hasNext()) {
                traceBytes += measureMap((Map) iterator.next());
            }
            expectBytes += traceBytes;
        }
        return total - expectBytes;
    }

    /**
     * JSON of package, label and traceIndex in UTF-8, plus a fixed 128.
     */
    public static long measureLogEntry(ClosedControl closedControl) {
        ObjectPair[] pairs = new ObjectPair[3];
        pairs[0] = new ObjectPair("package", closedControl.packageName);
        pairs[1] = new ObjectPair("label", closedControl.label);
        pairs[2] = new ObjectPair("traceIndex", closedControl.traceIndex);
        byte[] bytes = JsonCodec.encode(MapUtils.mapOf(pairs)).getBytes(StandardCharsets.UTF_8);
        return bytes.length + 128L;
    }

    /**
     * Builds one revision script from a finished transcript and the records of its traces. The
     * transcript must have ended, be eligible, have no gap and at least one step, every step must
     * have returned OK and none may be a coordinate tap, and the user must not have intervened or
     * left a confirmation open; otherwise INELIGIBLE_TRACE. Records must be non-empty and all
     * resolved, carry no failure, and share one screen with the transcript's steps.
     */
    public static BuildResult buildRevision(Snapshot transcript, ArrayList records, List scriptObjs) {
        List dispatchedSteps = transcript.steps;
        ineligible: {
            if (transcript.ended && transcript.eligible && transcript.gap == null && !dispatchedSteps.isEmpty()) {
                for (Step step : (List<Step>) dispatchedSteps) {
                    if (step.receipt == ResultCode.RETURNED_OK && step.action != EventKind.TAP_XY) {
                        continue;
                    }
                    break ineligible;
                }
                if (!transcript.userIntervened && !transcript.confirmationUnresolved) {
                    RejectedResult rejected;
                    try {
                        if (!records.isEmpty()) {
                            boolean allResolved = true;
                            for (Object record : records) {
                                if (!((StepRecord) record).resolved) {
                                    allResolved = false;
                                    break;
                                }
                            }
                            if (allResolved) {
                                CompileFailureReason failure = null;
                                for (int i = 0; i < records.size() && failure == null; i++) {
                                    failure = ((StepRecord) records.get(i)).failure;
                                }
                                if (failure != null) {
                                    throw new SelectFailureException(failure);
                                }
                                ArrayList stepScreens = new ArrayList<>(CollectionUtils.sizeOrDefault(dispatchedSteps));
                                for (Object step : dispatchedSteps) {
                                    stepScreens.add(((Step) step).screen);
                                }
                                ArrayList recordScreens = new ArrayList<>(CollectionUtils.sizeOrDefault(records));
                                for (Object record : records) {
                                    recordScreens.add(((StepRecord) record).screen);
                                }
                                Set appStates = CollectionsKt.toSet(CollectionsKt.plus((Collection) stepScreens, (Iterable) recordScreens));
                                // Example: steps on one screen and a record on another give two
                                // states and fail with INCOMPATIBLE_SCREEN.
                                if (appStates.size() != 1) {
                                    fail(CompileFailureReason.INCOMPATIBLE_SCREEN);
                                    throw null;
                                }
                                ArrayList templates = new ArrayList<>(CollectionUtils.sizeOrDefault(records));
                                for (Object record : records) {
                                    ScriptTemplate template = ((StepRecord) record).template;
                                    if (template == null) {
                                        throw new IllegalStateException("Required value was null.");
                                    }
                                    templates.add(template);
                                }
                                int totalSteps = 0;
                                for (Object template : templates) {
                                    totalSteps += ((ScriptTemplate) template).steps.size();
                                }
                                // A revision allows at most 30 template steps in total, half the
                                // limit of a single trace.
                                if (totalSteps > 30) {
                                    fail(CompileFailureReason.LIMIT);
                                    throw null;
                                }
                                ArrayList allParameters = new ArrayList<>();
                                for (Object template : templates) {
                                    CollectionUtils.addAll(allParameters, ((ScriptTemplate) template).parameters);
                                }
                                // Parameter names keep their first occurrence, so the label from
                                // the earliest template wins.
                                HashSet seenNames = new HashSet<>();
                                ArrayList distinctParameters = new ArrayList<>();
                                for (Object parameter : allParameters) {
                                    if (seenNames.add(((ParamEntry) parameter).name)) {
                                        distinctParameters.add(parameter);
                                    }
                                }
                                AppState app = (AppState) CollectionsKt.single(appStates);
                                ArrayList scriptSteps = new ArrayList<>();
                                for (Object template : templates) {
                                    CollectionUtils.addAll(scriptSteps, ((ScriptTemplate) template).steps);
                                }
                                ArrayList names = new ArrayList<>(CollectionUtils.sizeOrDefault(distinctParameters));
                                for (Object parameter : distinctParameters) {
                                    names.add(((ParamEntry) parameter).name);
                                }
                                int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(distinctParameters));
                                Map labelMap = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                                for (Object parameter : distinctParameters) {
                                    ParamEntry paramEntry = (ParamEntry) parameter;
                                    labelMap.put(paramEntry.name, paramEntry.label);
                                }
                                Map screenMap = buildScreenMap(app, scriptSteps, names, labelMap);
                                ArrayList appList = new ArrayList<>(CollectionUtils.sizeOrDefault(scriptObjs));
                                Iterator iterator = scriptObjs.iterator();
                                while (iterator.hasNext()) {
                                    appList.add(((AppRef) iterator.next()).resolve());
                                }
                                // The empty apps list from buildScreenMap is replaced by each
                                // AppRef resolved in order.
                                Map appWrapper = MapUtils.plus(screenMap, new ObjectPair("apps", appList));
                                return new RevisionSuccess(ScriptParser.parseScript(appWrapper));
                            }
                        }
                        // Reached when records are empty or some record is unresolved; caught
                        // below as INVALID_INPUT.
                        throw new IllegalArgumentException("Failed requirement.");
                    } catch (SelectFailureException e) {
                        rejected = new RejectedResult(e.failure);
                    } catch (IllegalArgumentException e) {
                        rejected = new RejectedResult(CompileFailureReason.INVALID_INPUT);
                    }
                    return rejected;
                }
            }
        }
        return new RejectedResult(CompileFailureReason.INELIGIBLE_TRACE);
    }

    /**
     * Counts a condition plus all nested children of "all" or "any"; null counts 0. Example:
     * {"all": [{"exists": x}, {"any": [a, b]}]} counts 1 + 1 + (1 + 2) = 5. A map with both keys
     * only follows "all".
     */
    public static int countConditions(Object unparsed) {
        int count = 0;
        if (unparsed == null) {
            return 0;
        }
        Map condition = asMap(unparsed);
        Object list = condition.get("all");
        if (list == null) {
            list = condition.get("any");
        }
        Iterable conditions = list instanceof List ? (List) list : null;
        if (conditions != null) {
            for (Object child : conditions) {
                count += countConditions(child);
            }
        }
        return 1 + count;
    }

    /**
     * Conditions per script: each step's expect plus, for wait steps, the "until" condition; this
     * is the total held to 256.
     */
    public static int countExpects(List steps) {
        Iterator iterator = steps.iterator();
        int count = 0;
        while (iterator.hasNext()) {
            Map step = (Map) iterator.next();
            count += countConditions(step.get("expect")) + (Equality.areEqual(step.get("do"), "wait") ? countConditions(step.get("until")) : 0);
        }
        return count;
    }

    /**
     * Converts a run-time condition into its script map. Selectors come from toResolutionMap, so a
     * target without a resolved node fails with MISSING_RESOLUTION, and a package that
     * KeyHelper.normalize turns into null fails with INVALID_INPUT. Child lists keep their order.
     */
    public static Map conditionToMap(Condition condition) {
        if (condition instanceof ExistsCondition) {
            return Collections.singletonMap("exists", toResolutionMap(((ExistsCondition) condition).target));
        }
        if (condition instanceof GoneCondition) {
            return Collections.singletonMap("gone", toResolutionMap(((GoneCondition) condition).target));
        }
        if (condition instanceof AppPackage) {
            String normalized = KeyHelper.normalize(((AppPackage) condition).packageName);
            if (normalized == null) {
                fail(CompileFailureReason.INVALID_INPUT);
                throw null;
            }
            return Collections.singletonMap("app", normalized);
        }
        if (Equality.areEqual(condition, ChangedCondition.INSTANCE)) {
            return Collections.singletonMap("changed", Boolean.TRUE);
        }
        if (condition instanceof TextEqualsCondition) {
            ObjectPair[] pairs = new ObjectPair[2];
            TextEqualsCondition textEquals = (TextEqualsCondition) condition;
            pairs[0] = new ObjectPair("on", toResolutionMap(textEquals.target));
            pairs[1] = new ObjectPair("text", textEquals.text);
            return Collections.singletonMap("text_equals", MapUtils.mapOf(pairs));
        }
        if (condition instanceof AnyOfCondition) {
            Iterable conditions = ((AnyOfCondition) condition).conditions;
            ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(conditions));
            for (Condition child : (Iterable<Condition>) conditions) {
                list.add(conditionToMap(child));
            }
            return Collections.singletonMap("any", list);
        }
        if (condition instanceof AllOfCondition) {
            Iterable conditions = ((AllOfCondition) condition).conditions;
            ArrayList list = new ArrayList<>(CollectionUtils.sizeOrDefault(conditions));
            for (Condition child : (Iterable<Condition>) conditions) {
                list.add(conditionToMap(child));
            }
            return Collections.singletonMap("all", list);
        }
        Failures.noWhenBranch();
        return null;
    }

    /**
     * True when no value lies deeper than level 16 counting from the given depth; map keys are not
     * counted. Called with 3, a chosen expect may nest 13 levels below its top map, and any value
     * at level 17, even a string, makes it false.
     */
    public static final boolean isWithinDepth(int depth, Object obj) {
        if (depth > 16) return false;

        if (obj instanceof Map) {
            Collection values = ((Map) obj).values();
            for (Object o : values) {
                if (!isWithinDepth(depth + 1, o)) return false;
            }
        } else if (obj instanceof List) {
            List elements = (List) obj;
            for (Object element : elements) {
                if (!isWithinDepth(depth + 1, element)) return false;
            }
        }

        return true;
    }

    /**
     * Counts text length: strings by chars, parameter references by the length of their input's
     * value, maps and lists by their values; keys and non-text values count 0. A reference with a
     * non-string or unknown name fails with INVALID_INPUT. Example: {"text": {"parameter":
     * "input_1"}, "do": "type"} with an input_1 of length 12 counts 12 + 4 = 16.
     */
    public static long measureTextLength(Object obj, LinkedHashMap parameterLengths) {
        long totalLength = 0L;
        if (obj instanceof Map) {
            Map map = (Map) obj;
            if (!Equality.areEqual(map.keySet(), SetsKt.setOf("parameter"))) {
                for (Object value : map.values()) {
                    totalLength += measureTextLength(value, parameterLengths);
                }
                return totalLength;
            }
            Object parameterValue = map.get("parameter");
            String parameter = parameterValue instanceof String ? (String) parameterValue : null;
            if (parameter == null) {
                fail(CompileFailureReason.INVALID_INPUT);
                throw null;
            }
            Integer paramLength = (Integer) parameterLengths.get(parameter);
            if (paramLength == null) {
                fail(CompileFailureReason.INVALID_INPUT);
                throw null;
            }
            return paramLength;
        }
        if (obj instanceof List) {
            for (Object item : (Iterable) obj) {
                totalLength += measureTextLength(item, parameterLengths);
            }
            return totalLength;
        }
        if (!(obj instanceof String)) {
            return 0L;
        }
        return ((String) obj).length();
    }

    /**
     * JSON size in UTF-8 plus a fixed 128 per map.
     */
    public static long measureMap(Map map) {
        byte[] bytes = JsonCodec.encode(map).getBytes(StandardCharsets.UTF_8);
        return bytes.length + 128L;
    }

    /**
     * The length is taken in chars before hashing.
     */
    public static ExactMode hashString(String text) throws NoSuchAlgorithmException {
        int textLength = text.length();
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        String hash = toHexDigest(digest, text, 0, text.length());
        return new ExactMode(textLength, hash, null, false);
    }

    /**
     * Case folding: each code point is upper- then lower-cased, then the whole string is
     * upper-cased with Locale.ROOT so results do not depend on the device locale. Example:
     * "straße" becomes "STRASSE".
     */
    public static String normalizeText(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        int codePoint;
        for (int offset = 0; offset < text.length(); offset += Character.charCount(codePoint)) {
            codePoint = text.codePointAt(offset);
            builder.appendCodePoint(Character.toLowerCase(Character.toUpperCase(codePoint)));
        }
        return builder.toString().toUpperCase(Locale.ROOT);
    }

    /**
     * True when text, desc or view_id appears at this level or in any "in" parent.
     */
    public static boolean hasSelectorText(Map selector) {
        List keys = ListFactory.listOf(new String[]{"text", "desc", "view_id"});
        Iterator iterator = keys.iterator();
        while (iterator.hasNext()) {
            if (selector.containsKey((String) iterator.next())) {
                return true;
            }
        }
        Object inSelector = selector.get("in");
        return inSelector != null && hasSelectorText(asMap(inSelector));
    }

    /**
     * Hashes each char as two bytes, high byte first, over the chars from start to start + length,
     * and returns lower-case hex. The digest is reset first so a reused instance carries nothing
     * over. SHA-256 yields 64 hex chars.
     */
    public static String toHexDigest(MessageDigest messageDigest, String text, int start, int length) {
        messageDigest.reset();

        for (int i = start; i < start + length; i++) {
            char ch = text.charAt(i);
            messageDigest.update((byte) (ch >>> 8));
            messageDigest.update((byte) ch);
        }

        byte[] hashBytes = messageDigest.digest();

        StringBuilder hexBuilder = new StringBuilder(2 * hashBytes.length);

        for (byte b : hashBytes) {
            int i = b & 0xFF;
            hexBuilder.append("0123456789abcdef".charAt(i >>> 4));
            hexBuilder.append("0123456789abcdef".charAt(i & 0xF));
        }

        return hexBuilder.toString();
    }

    /**
     * Snapshot copy: later changes to the source list do not show through.
     */
    public static List unmodifiableCopy(List list) {
        return Collections.unmodifiableList(new ArrayList<>(list));
    }

    /**
     * Deep copy of nested maps and lists into unmodifiable ones; leaf values are shared.
     */
    public static final Object makeUnmodifiable(Object obj) {
        if (obj instanceof Map) {
            Iterable entries = ((Map) obj).entrySet();
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(entries));
            Map result = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                String key = (String) entry.getKey();
                result.put(key, makeUnmodifiable(entry.getValue()));
            }
            return Collections.unmodifiableMap(result);
        }
        if (obj instanceof List) {
            Iterable list = (Iterable) obj;
            ArrayList result = new ArrayList<>(CollectionUtils.sizeOrDefault(list));
            for (Object item : list) {
                result.add(makeUnmodifiable(item));
            }
            obj = unmodifiableCopy(result);
        }
        return obj;
    }

    /**
     * Turns a resolved node into a selector map with text, desc, view_id, role, its parent as "in"
     * built recursively, and index; absent fields are left out. A link that is not a node, at any
     * level, fails with MISSING_RESOLUTION.
     */
    public static Map toResolutionMap(SkillLink skillLinkResolve) {
        SkillNode skillNode = skillLinkResolve instanceof SkillNode ? (SkillNode) skillLinkResolve : null;
        if (skillNode == null) {
            fail(CompileFailureReason.MISSING_RESOLUTION);
            throw null;
        }
        ArgumentMap resolutionMap = new ArgumentMap();
        String skillNodeText = skillNode.text;
        if (skillNodeText != null) {
            resolutionMap.put("text", skillNodeText);
        }

        String skillNodeDesc = skillNode.desc;
        if (skillNodeDesc != null) {
            resolutionMap.put("desc", skillNodeDesc);
        }

        String skillNodeViewId = skillNode.viewId;
        if (skillNodeViewId != null) {
            resolutionMap.put("view_id", skillNodeViewId);
        }

        String skillNodeRole = skillNode.role;
        if (skillNodeRole != null) {
            resolutionMap.put("role", skillNodeRole);
        }

        SkillLink skillNodeParent = skillNode.parent;
        if (skillNodeParent != null) {
            resolutionMap.put("in", toResolutionMap(skillNodeParent));
        }

        Number skillNodeIndex = skillNode.index;
        if (skillNodeIndex != null) {
            resolutionMap.put("index", skillNodeIndex.intValue());
        }
        return resolutionMap.build();
    }

    /**
     * Script values are untyped; anything that is not a map fails with INVALID_INPUT instead of a
     * ClassCastException.
     */
    public static Map asMap(Object it) {
        Map map = it instanceof Map ? (Map) it : null;
        if (map == null) {
            fail(CompileFailureReason.INVALID_INPUT);
            throw null;
        }
        return map;
    }

    /**
     * Chooses a step's expect. The observed expect, if any, is compiled once through invoker.
     * Candidates are tried in order: one that matchesObservation accepts returns the observed
     * form; the first that compiles is returned alone when nothing was observed, or merged with
     * the observed form. Retryable failures skip a candidate, and if every candidate failed the
     * last failure is thrown. With no candidates the observed form is used, then the foreground
     * package as an "app" condition, else MISSING_OBSERVATION.
     */
    public static Map selectExpectation(Observation observation, List conditions, MapWriteback writeTranscript, Function1 invoker) {
        Condition expectObservation = observation.observedExpect;
        List existingTargets = null;
        Map memoized = expectObservation != null ? (Map) invoker.invoke(expectObservation) : null;
        SelectFailureException lastError = null;
        for (Condition candidate : (List<Condition>) conditions) {
            if (memoized != null && matchesObservation(expectObservation, candidate)) {
                return memoized;
            }
            Map selector;
            try {
                selector = (Map) invoker.invoke(candidate);
            } catch (SelectFailureException e) {
                lastError = e;
                if (!RETRYABLE_ERRORS.contains(lastError.failure)) {
                    throw lastError;
                }
                continue;
            }
            if (memoized == null) {
                return selector;
            }
            Object existingCondition = memoized.get("all");
            if (existingCondition instanceof List) {
                existingTargets = (List) existingCondition;
            }
            // An existing "all" list below 30 entries is extended by one entry. Otherwise the
            // observed and candidate maps become a two-entry "all".
            Map merged = Collections.singletonMap("all",
                    existingTargets != null && existingTargets.size() < 30 ? CollectionsKt.plus((Collection) existingTargets, (Object) selector) : ListFactory.listOf(new Map[]{memoized, selector}));
            // A merge that would nest too deep falls back to the observed form alone.
            if (!isWithinDepth(3, merged)) {
                merged = memoized;
            }
            // writeTranscript receives the observed form only when the result changed, so callers
            // can fold it back later.
            if (!merged.equals(memoized) && writeTranscript != null) {
                writeTranscript.invoke(memoized);
            }
            return merged;
        }
        if (lastError != null) {
            throw lastError;
        }
        if (memoized == null) {
            String fallbackPackage = observation.foregroundPackage;
            memoized = fallbackPackage != null ? (Map) invoker.invoke(new AppPackage(fallbackPackage)) : null;
            if (memoized == null) {
                fail(CompileFailureReason.MISSING_OBSERVATION);
                throw null;
            }
        }
        return memoized;
    }

    /**
     * True when the two conditions are equal; when both are exists checks on nodes with the same
     * non-null view_id, no index and equal parents, and each of the first node's text, desc and
     * role is null or equal to the second's; or when the first is an "all" with a matching child.
     * Example: a first node with view_id v and no text matches a second with view_id v and text
     * "Send", but not the other way round.
     */
    public static final boolean matchesObservation(Condition policy, Condition observed) {
        if (Equality.areEqual(policy, observed)) {
            return true;
        }
        if (policy != null) {
            SkillLink policyTarget = policy instanceof ExistsCondition ? ((ExistsCondition) policy).target : null;
            SkillNode policyNode = policyTarget instanceof SkillNode ? (SkillNode) policyTarget : null;
            if (policyNode != null) {
                SkillLink observedTarget = observed instanceof ExistsCondition ? ((ExistsCondition) observed).target : null;
                SkillNode observedNode = observedTarget instanceof SkillNode ? (SkillNode) observedTarget : null;
                if (observedNode != null) {
                    String policyViewId = policyNode.viewId;
                    if (policyViewId != null && Equality.areEqual(policyViewId, observedNode.viewId) && policyNode.index == null && observedNode.index == null && Equality.areEqual(policyNode.parent, observedNode.parent)) {
                        String policyText = policyNode.text;
                        if (policyText == null || Equality.areEqual(policyText, observedNode.text)) {
                            String policyDesc = policyNode.desc;
                            if (policyDesc == null || Equality.areEqual(policyDesc, observedNode.desc)) {
                                String policyRole = policyNode.role;
                                if (policyRole == null || Equality.areEqual(policyRole, observedNode.role)) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (policy instanceof AllOfCondition) {
            for (Object child : ((AllOfCondition) policy).conditions) {
                if (matchesObservation((Condition) child, observed)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Collects every name referenced as {"parameter": name} anywhere in nested maps and lists;
     * other values yield nothing.
     */
    public static Set collectParameterNames(Object unparsed) {
        if (unparsed instanceof Map) {
            Map map = (Map) unparsed;
            if (Equality.areEqual(map.keySet(), SetsKt.setOf("parameter"))) {
                return SetsKt.setOf((String) map.get("parameter"));
            }
            ArrayList names = new ArrayList<>();
            for (Object value : map.values()) {
                CollectionUtils.addAll(names, collectParameterNames(value));
            }
            return CollectionsKt.toSet(names);
        }
        if (unparsed instanceof List) {
            ArrayList names = new ArrayList<>();
            for (Object item : (Iterable) unparsed) {
                CollectionUtils.addAll(names, collectParameterNames(item));
            }
            return CollectionsKt.toSet(names);
        }
        return EmptySet.INSTANCE;
    }

    /**
     * Handles a run that failed only at its last step, a tap on a resolved node that was not
     * found. When the template has no parameters and rebuilds the request exactly, no step types
     * text or opens a URL, and every earlier step matched the request and completed, the steps
     * before the last are compiled on their own and returned. A one-step request yields an empty
     * list; any other case yields null.
     */
    public final List tryDirectTrace(ScriptTemplate originalTrace, RunInput request, PhonePlanResult result) {
        List requestSteps = request.steps;
        List resultSteps = result.steps;
        if (originalTrace.parameters.isEmpty() && originalTrace.version != Integer.MAX_VALUE) {
            Map emptyMap = kotlin.collections.MapsKt.emptyMap();
            if (request.equals(originalTrace.buildRequest(emptyMap))) {
                for (Object step : requestSteps) {
                    Action action = ((PlanStep) step).action;
                    if (action instanceof InputAction || action instanceof OpenAction && ((OpenAction) action).target instanceof UrlTarget) {
                        return null;
                    }
                }
                // The run must have stopped with NOT_FOUND exactly at the last step, reading
                // sources must not have been denied, and there must be one result per request
                // step.
                if (!result.sourceReadDenied && result.outcome == ErrorCode.NOT_FOUND) {
                    Integer stoppedAt = result.stoppedAt;
                    int size = requestSteps.size();
                    if (stoppedAt != null && stoppedAt.intValue() == size && resultSteps.size() == requestSteps.size()) {
                        PlanStep lastRequestStep = (PlanStep) CollectionsKt.last(requestSteps);
                        if (!lastRequestStep.optional) {
                            Action action = lastRequestStep.action;
                            TapAction tapAction = action instanceof TapAction ? (TapAction) action : null;
                            if ((tapAction != null ? tapAction.target : null) instanceof SkillNode) {
                                Iterable indexedSteps = CollectionsKt.withIndex(resultSteps);
                                Iterator iterator = indexedSteps.iterator();
                                while (iterator.hasNext()) {
                                    IndexedValue indexedStep = (IndexedValue) iterator.next();
                                    int outcomeOffset = indexedStep.getIndex();
                                    PlanStepResult outcomeContext = (PlanStepResult) indexedStep.getValue();
                                    if (outcomeContext.step != outcomeOffset + 1 || !Equality.areEqual(outcomeContext.action, SkillLinkNames.name(((PlanStep) requestSteps.get(outcomeOffset)).action)) || !outcomeContext.completed || outcomeContext.skipped) {
                                        return null;
                                    }
                                }
                                PlanStepResult lastResultStep = (PlanStepResult) CollectionsKt.last(resultSteps);
                                // The last step must show no resolved node and no local actions;
                                // otherwise null.
                                if (lastResultStep.resolved == null && lastResultStep.localActions.isEmpty()) {
                                    EmptyList emptyList = EmptyList.INSTANCE;
                                    if (requestSteps.size() == 1) {
                                        return emptyList;
                                    }
                                    RunInput prefixRequest = new RunInput(CollectionsKt.dropLast(requestSteps, 1), request.screen, request.parameters);
                                    Iterable resultStepList = CollectionsKt.dropLast(resultSteps, 1);
                                    ArrayList clearedSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(resultStepList));
                                    for (PlanStepResult stepResult : (Iterable<PlanStepResult>) resultStepList) {
                                        clearedSteps.add(PlanStepResult.copyWith(stepResult, null, null, null, null, null, null, null, null, null, null,
                                                null, null, null, null, emptyList, emptyList, null, 243269631));
                                    }
                                    // The prefix goes through the same path as a fresh successful
                                    // run, with its outcome set to DONE.
                                    CompiledTrace prefixTrace = compileWithObservations(this, prefixRequest, PhonePlanResult.copy$default(result, ErrorCode.DONE, null, null, null, clearedSteps, null, null, 236));
                                    if (prefixTrace.record.failure == null && prefixTrace.inputs.isEmpty()) {
                                        ScriptTemplate prefixTemplate = prefixTrace.record.template;
                                        // The compiled prefix must rebuild the same prefix request
                                        // with no parameters, and expanding it alone must not
                                        // fail; otherwise null.
                                        if (Equality.areEqual(prefixTemplate != null ? prefixTemplate.buildRequest(emptyMap) : null, prefixRequest)) {
                                            List compiledPrefix = expandTrace(emptyList, prefixTrace);
                                            for (Object trace : compiledPrefix) {
                                                if (((CompiledTrace) trace).record.failure != null) {
                                                    return null;
                                                }
                                            }
                                            return compiledPrefix;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Validates the run against the request, registers inputs, builds one script map per step,
     * compiles them with compileSteps, then fits the single trace into the byte budget and adds
     * logs. A SelectFailureException or IllegalArgumentException raised on the way becomes a
     * failed record with its reason (INVALID_INPUT for the latter), keeping the normalized result.
     */
    public final CompiledTrace compileTrace(RunInput request, PhonePlanResult result, LinkedHashMap observations) {
        PhonePlanResult compilerResult = normalizeSteps(request, result);
        try {
            int requestStepCount = request.getSteps().size();
            // Both sides are capped at 60 steps, and the request needs at least one.
            if (1 > requestStepCount || requestStepCount >= 61 || result.getSteps().size() > 60) {
                fail(CompileFailureReason.LIMIT);
                throw null;
            }
            if (result.getOutcome() != ErrorCode.DONE) {
                fail(CompileFailureReason.UNSUCCESSFUL_RUN);
                throw null;
            }
            for (Object step : result.getSteps()) {
                if (!((PlanStepResult) step).completed) {
                    fail(CompileFailureReason.UNSUCCESSFUL_RUN);
                    throw null;
                }
            }
            // Result steps must be numbered exactly 1..n. Example: a 3-step request with results
            // for steps 1, 2, 2 has the right count but the key set {1, 2}, so it fails with
            // UNKNOWN_STEP.
            Set indices = CollectionsKt.toSet(new IntRange(1, request.getSteps().size()));
            Iterable resultSteps = result.getSteps();
            int capacity = MapUtils.mapCapacity(CollectionUtils.sizeOrDefault(resultSteps));
            LinkedHashMap resultByStep = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
            for (Object step : resultSteps) {
                resultByStep.put(((PlanStepResult) step).step, step);
            }
            if (result.getSteps().size() != indices.size() || !Equality.areEqual(resultByStep.keySet(), indices)) {
                fail(CompileFailureReason.UNKNOWN_STEP);
                throw null;
            }
            // Observations may only name steps of this run; a stray key is a failed requirement,
            // reported as INVALID_INPUT.
            for (Object key : observations.keySet()) {
                if (!indices.contains(((Number) key).intValue())) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }
            ArrayList plannedInputs = new ArrayList<>();
            LinkedHashMap inputMap = new LinkedHashMap<>();
            LinkedHashMap inputByStep = new LinkedHashMap<>();
            LinkedHashMap inputLabels = new LinkedHashMap<>();
            int stepIndex = 0;
            for (Object step : request.getSteps()) {
                stepIndex++;
                PlanStep requestStep = (PlanStep) step;
                PlanStepResult resultStep = (PlanStepResult) MapUtils.getValue(resultByStep, stepIndex);
                // Each result must report the same action name as its request step, must not be
                // skipped, and must have a recordable target.
                if (!Equality.areEqual(resultStep.action, SkillLinkNames.name(requestStep.getAction()))) {
                    fail(CompileFailureReason.UNKNOWN_STEP);
                    throw null;
                }
                if (resultStep.skipped) {
                    fail(CompileFailureReason.SKIPPED_STEP);
                    throw null;
                }
                if (!resultStep.isTargetRecordable()) {
                    fail(CompileFailureReason.MISSING_RESOLUTION);
                    throw null;
                }
                Action action = requestStep.getAction();
                // Typed text and opened URLs become parameters in step order, so the first such
                // step takes the first input position.
                if (action instanceof InputAction) {
                    String text = ((InputAction) action).getText();
                    String textParameter = resultStep.textParameter;
                    Observation obs = (Observation) observations.get(stepIndex);
                    String inputLabel = obs != null ? obs.getInputLabel() : null;
                    registerInputParameter(inputMap, plannedInputs, inputByStep, inputLabels, text, stepIndex, "text", textParameter, inputLabel);
                } else if (action instanceof OpenAction && ((OpenAction) action).target instanceof UrlTarget) {
                    registerUrlParameter(inputMap, plannedInputs, inputByStep, inputLabels, ((UrlTarget) ((OpenAction) action).target).getUrl(), stepIndex);
                }
            }
            Iterable requestSteps = request.getSteps();
            ArrayList plannedSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(requestSteps));
            int index = 0;
            for (Object item : requestSteps) {
                int n = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                PlanStep requestStep = (PlanStep) item;
                PlanStepResult resultStep = (PlanStepResult) MapUtils.getValue(resultByStep, n);
                Observation observation = (Observation) observations.get(n);
                if (observation == null) {
                    observation = new Observation(null, null, null, 31);
                }
                Condition observedExpect = observation.observedExpect;
                // A step that asked for an expect needs an observed one.
                if (requestStep.getExpect() != null && observedExpect == null) {
                    fail(CompileFailureReason.MISSING_OBSERVATION);
                    throw null;
                }
                // Each step map starts with "do" and gains action-specific keys; a NoOpAction
                // keeps only "do", an expect and a timeout.
                AbstractMap record = MapUtils.mapOf(new ObjectPair[]{PairFactory.pairOf("do", SkillLinkNames.name(requestStep.getAction()))});
                Action action = requestStep.getAction();
                if (action instanceof OpenAction) {
                    OpenTarget target = ((OpenAction) action).target;
                    if (target instanceof AppIdentity) {
                        record.put("app", ((AppIdentity) target).getApp());
                    } else {
                        if (!(target instanceof UrlTarget)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // URLs and typed text never appear literally; the step holds a
                        // {"parameter": name} reference found by (step, field).
                        Map urlParam = Collections.singletonMap("parameter", (String) MapUtils.getValue(inputByStep, new ObjectPair(n, "url")));
                        record.put("url", urlParam);
                    }
                } else if (action instanceof TapAction) {
                    Map on = resolveTarget(resultStep, ((TapAction) action).getTarget());
                    record.put("on", on);
                    if (((TapAction) action).isLong()) {
                        record.put("long", Boolean.TRUE);
                    }
                } else if (action instanceof InputAction) {
                    Map paramRecord = Collections.singletonMap("parameter", (String) MapUtils.getValue(inputByStep, new ObjectPair(n, "text")));
                    record.put("text", paramRecord);
                    Map on = resolveTarget(resultStep, ((InputAction) action).getTarget());
                    if (on != null) {
                        record.put("on", on);
                    }
                    if (((InputAction) action).submit) {
                        record.put("submit", Boolean.TRUE);
                    }
                } else if (action instanceof ScrollAction) {
                    String direction = ((ScrollAction) action).getDirection().name().toLowerCase(Locale.ROOT);
                    record.put("dir", direction);
                    Map on = resolveTarget(resultStep, ((ScrollAction) action).getTarget());
                    if (on != null) {
                        record.put("on", on);
                    }
                } else if (action instanceof KeyWrapper) {
                    String key = ((KeyWrapper) action).getKey().name().toLowerCase(Locale.ROOT);
                    record.put("key", key);
                } else if (action instanceof WaitUntil) {
                    // A wait records the condition that actually satisfied it when known, else the
                    // one requested.
                    Condition until = resultStep.getSatisfiedUntil();
                    if (until == null) {
                        until = ((WaitUntil) action).until;
                    }
                    record.put("until", conditionToMap(until));
                } else if (action instanceof CollectAction) {
                    Map on = resolveTarget(resultStep, ((CollectAction) action).getTarget());
                    record.put("on", on);
                    record.put("max_pages", ((CollectAction) action).getMaxPages());
                    String until = ((CollectAction) action).getUntil();
                    if (until != null) {
                        record.put("until", until);
                    }
                } else if (!Equality.areEqual(action, NoOpAction.INSTANCE)) {
                    throw new NoWhenBranchMatchedException();
                }
                // Without an observed expect, the package in the foreground after the step becomes
                // an "app" expect. Only with neither this nor a candidate does the step fail.
                if (observedExpect == null) {
                    String foregroundPackage = observation.getForegroundPackage();
                    observedExpect = foregroundPackage != null ? new AppPackage(foregroundPackage) : null;
                }
                if (observedExpect == null && resultStep.expectCandidates.isEmpty()) {
                    fail(CompileFailureReason.MISSING_OBSERVATION);
                    throw null;
                }
                if (observedExpect != null) {
                    record.put("expect", conditionToMap(observedExpect));
                }
                Number timeoutMs = requestStep.timeoutMs;
                if (timeoutMs != null) {
                    record.put("timeout_ms", timeoutMs.longValue());
                }
                plannedSteps.add(record);
                index = n;
            }
            AppState screen = request.screen;
            ArrayList inputNames = new ArrayList<>(CollectionUtils.sizeOrDefault(plannedInputs));
            int inputCount = plannedInputs.size();
            for (int i = 0; i < inputCount; i++) {
                inputNames.add(((InputFingerprint) plannedInputs.get(i)).name);
            }
            ArrayList labelPairs = new ArrayList<>();
            for (Map.Entry entry : (Set<Map.Entry>) inputLabels.entrySet()) {
                String name = (String) entry.getKey();
                // One label per parameter is chosen from its set through firstOrNull. Names with no label
                // get no entry.
                String label = (String) CollectionsKt.firstOrNull((Set) entry.getValue());
                ObjectPair pair = label != null ? PairFactory.pairOf(name, label) : null;
                if (pair != null) {
                    labelPairs.add(pair);
                }
            }
            // Parameters are named and ordered by registration, each with the first label seen, if
            // any.
            Map script = buildScreenMap(screen, plannedSteps, inputNames, MapUtils.toMap(labelPairs));
            ArrayList sourcesBefore = new ArrayList<>();
            for (Object step : result.getSteps()) {
                CollectionUtils.addAll(sourcesBefore, ((PlanStepResult) step).sourcesBefore);
            }
            ArrayList sourcesAfter = new ArrayList<>();
            for (Object step : result.getSteps()) {
                CollectionUtils.addAll(sourcesAfter, ((PlanStepResult) step).sourcesAfter);
            }
            ArrayList extraSources = new ArrayList<>();
            for (Object step : result.getSteps()) {
                CollectionUtils.addAll(extraSources, ((PlanStepResult) step).extraSources);
            }
            // The context covers all inputs and the sources captured before, after and beside each
            // step; its extra sources are later stored with the before ones.
            MatchContext context = new MatchContext(plannedInputs, sourcesBefore, extraSources, sourcesAfter, 8);
            LinkedHashMap expectationByStep = new LinkedHashMap<>(MapUtils.mapCapacity(resultByStep.size()));
            for (Map.Entry entry : (Set<Map.Entry>) resultByStep.entrySet()) {
                expectationByStep.put(entry.getKey(), ((PlanStepResult) entry.getValue()).expectCandidates);
            }
            LinkedHashMap masksByStep = new LinkedHashMap<>(MapUtils.mapCapacity(resultByStep.size()));
            for (Map.Entry entry : (Set<Map.Entry>) resultByStep.entrySet()) {
                masksByStep.put(entry.getKey(), ((PlanStepResult) entry.getValue()).projectionConflicts);
            }
            // Options 200 set bits 8, 64 and 128: labels come from the script's parameters, and
            // previous expects and waits are ignored, so each step's expect is chosen from
            // observations and candidates.
            ProjectionCompileResult projectionResult = compileSteps(this, script, plannedInputs, context, null, observations, expectationByStep, null, null, masksByStep, 200);
            Iterable normalizedSteps = compilerResult.getSteps();
            ArrayList labeledSteps = new ArrayList<>(CollectionUtils.sizeOrDefault(normalizedSteps));
            for (Object step : normalizedSteps) {
                PlanStepResult stepResult = (PlanStepResult) step;
                // Each stored step result gets the name of the parameter for its typed text, or
                // null for steps without text.
                labeledSteps.add(PlanStepResult.copyWith(stepResult, null, null, (String) inputByStep.get(PairFactory.pairOf(Integer.valueOf(stepResult.step), "text")),
                        null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                        268435447));
            }
            PhonePlanResult capturedResult = PhonePlanResult.copy$default(compilerResult, null, null, null, null, unmodifiableCopy(labeledSteps), null, null, 239);
            // One trace goes in and one comes out, so single holds; it is fitted to 32768 bytes
            // with waitRequired false, so logs are added when they fit.
            return (CompiledTrace) CollectionsKt.single(buildWithFallback(fitExpectsInBudget(ListFactory.listOf(new CompiledTrace(new StepRecord(request.screen, capturedResult, projectionResult.script, null, 112), unmodifiableCopy(plannedInputs), projectionResult.baseExpectations, projectionResult.changeFallbacks,
                    CollectionsKt.plus((Collection) sourcesBefore, (Iterable) context.getExtraSources()), sourcesAfter))), context, false, new LogLookup(6, result)));
        } catch (SelectFailureException selectFailureException) {
            return failedResult(request, compilerResult, selectFailureException.failure);
        } catch (IllegalArgumentException illegalArgumentException) {
            return failedResult(request, compilerResult, CompileFailureReason.INVALID_INPUT);
        }
    }

    /**
     * Throws any Throwable unchecked: the type parameter lets a checked exception pass without a
     * throws clause.
     */
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
