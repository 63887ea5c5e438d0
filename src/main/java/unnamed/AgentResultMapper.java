/*
 * Turns a ToolOutcome into an ordered payload map for one tool and derives flags such as
 * readRestricted, userInterjected and sensitiveWriteAcknowledged from the outcome text and its
 * PhonePlanResult. Helper methods validate a runtime-counter trace map field by field and rebuild
 * it with a fixed key order. Other helpers filter a provider/model settings map, merge
 * copy-on-write maps, check UTF-8 byte runs that may arrive in chunks, and resolve a camera
 * feature group. The require* helpers share one pattern: when a value is bad they call
 * Failures.fail and then return null or false. The instance methods give fixed answers for several
 * interfaces, and getSharedInstance lazily creates a ContextSingleton.
 */
package unnamed;

import kotlin.sequences.SequencesKt;

import kotlin.sequences.Sequence;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.preference.ListPreference;
import androidx.preference.Preference;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.EmptyList;

import unnamed.Result;

import org.json.JSONObject;

/**
 * Apart from the static instance field, the class keeps no state, and its interface methods either
 * return constants or delegate.
 */
public class AgentResultMapper implements StreamFactory, ByteSource2, PreferenceSummaryProvider, ResourceResolver, ExtractorOutput {
    public static AgentResultMapper instance;

    /**
     * The map always starts with text and then isError. Every other key is added only when its
     * condition holds, so consumers must treat those keys as optional. Key order follows the order
     * of the checks below.
     */
    public static LinkedHashMap buildResultPayload(ToolOutcome outcome, String toolName) {
        String imageMime = outcome.mimeType;
        Pair2[] pairs = new Pair2[2];
        String text = outcome.text;
        pairs[0] = new Pair2("text", text);
        boolean isError = outcome.isError;
        Boolean isError2 = isError;
        pairs[1] = new Pair2("isError", isError2);
        LinkedHashMap payload = MapUtils.mapOf(pairs);
        FileNameSanitizer regexPattern = PreferenceKeys.pattern;
        // Maps openPackage to open so that both names follow the open rules below. toolName itself
        // is still passed to nothing else.
        String string = toolName.equals("openPackage") ? "open" : toolName;
        // Interjections are copied for apps and open in all cases. For run they are copied only
        // when the plan reports sourceReadDenied. Other tools never get this key.
        if (!outcome.userInterjections.isEmpty()) {
            boolean isAppsOrOpen = string.equals("apps") || string.equals("open");
            LinkedHashMap linkedHashMap = payload;
            if (isAppsOrOpen) {
                linkedHashMap.put("userInterjections", (Object) outcome.userInterjections);
            } else if (string.equals("run")) {
                PhonePlanResult phonePlanResult = outcome.planResult;
                if (phonePlanResult != null && phonePlanResult.sourceReadDenied) {
                    linkedHashMap.put("userInterjections", (Object) outcome.userInterjections);
                }
            }
        }
        if (string.equals("open") && !isError) {
            String openedPackage = outcome.openedPackage;
            if (openedPackage != null) {
                payload.put("openedPackage", openedPackage);
            }
        }
        if (isReadRestricted(outcome, string)) {
            payload.put("readRestricted", true);
        }
        // The offset is the length of the interjection prefix that extractScreenBody removes. For
        // example, interjections joined as "hi" give the prefix "hi\n\n" (4 chars); text
        // "hi\n\nBODY" (8 chars) leaves body "BODY" (4 chars), so the offset is 8 - 4 = 4.
        if (string.equals("screen") && !isError && !outcome.userInterjections.isEmpty()) {
            String screenBody = extractScreenBody(outcome);
            if (screenBody != null) {
                payload.put("screenBodyOffset", text.length() - screenBody.length());
            }
        }
        if (string.equals("run")) {
            PhonePlanResult planResult = outcome.planResult;
            if (planResult != null) {
                ErrorCode code = planResult.outcome;
                // planResult.toMap() is stored as a nested value. postScreenConfirmed is true only
                // when extractPostScreenText finds a non-empty screen after a completed, unskipped
                // first step.
                payload.put("planResult", planResult.toMap());
                payload.put("postScreenConfirmed", extractPostScreenText(planResult) != null);
                PlanStepResult firstStep = (PlanStepResult) CollectionUtils.firstOrNull(planResult.steps);
                // Every condition must hold: a sensitive write, an error, no read denial, code
                // SENSITIVE, stoppedAt exactly 1, and a first step numbered 1 that completed, was
                // not skipped and used one of the five listed actions. If any one fails, the key
                // is simply absent.
                if (outcome.sensitiveWrite && isError && !planResult.sourceReadDenied && code == ErrorCode.SENSITIVE) {
                    Integer stoppedAt = planResult.stoppedAt;
                    if (stoppedAt != null && stoppedAt.intValue() == 1 && firstStep != null && firstStep.step == 1 && firstStep.completed && !firstStep.skipped) {
                        String[] strArr = {"open", "key", "tap", "type", "scroll"};
                        if (ArrayOps.toStringList(strArr).contains(firstStep.action)) {
                            payload.put("sensitiveWriteAcknowledged", true);
                        }
                    }
                }
                // When firstStep is null, areEqual(null, "tap") is false and the && stops, so
                // firstStep.completed is never read on null. Each of the two flags is copied only
                // when the step set it.
                if (code == ErrorCode.DONE && Objects2.areEqual(firstStep != null ? firstStep.action : null, "tap") && firstStep.completed && !firstStep.skipped) {
                    Boolean bool = firstStep.targetSensitive;
                    if (bool != null) {
                        payload.put("targetSensitive", bool);
                    }
                    Boolean bool2 = firstStep.expectMetAtDispatch;
                    if (bool2 != null) {
                        payload.put("expectMetAtDispatch", bool2);
                    }
                }
            }
            // Set either when the text itself shows an interjection, or when a read-denied plan
            // still carried interjections. It is never set to false explicitly.
            if (isUserInterjected(text, planResult) || (planResult != null && planResult.sourceReadDenied && !outcome.userInterjections.isEmpty())) {
                payload.put("userInterjected", true);
            }
        }
        byte[] image = outcome.imageData;
        // Both the bytes and the MIME type must be present. An image without a type is dropped
        // along with its type.
        if (image != null && imageMime != null) {
            payload.put("image", image);
            payload.put("imageMime", imageMime);
        }
        return payload;
    }

    /**
     * For run, the flag comes only from sourceReadDenied. For screen, it needs an error outcome
     * whose body, after the interjection prefix is removed, starts with the fixed refusal
     * sentence. Every other tool name gives false.
     */
    public static boolean isReadRestricted(ToolOutcome outcome, String str) {
        if (Objects2.areEqual(str, "run")) {
            PhonePlanResult planResult = outcome.planResult;
            if (planResult != null && planResult.sourceReadDenied) {
                return true;
            }
        }
        if (!Objects2.areEqual(str, "screen") || !outcome.isError) {
            return false;
        }
        String extractScreenBody = extractScreenBody(outcome);
        return extractScreenBody != null && StringUtils.startsWith(extractScreenBody, "没有读取这个屏幕的内容。", false);
    }

    /**
     * Returns null when there are no required or preferred features. Otherwise the use cases are
     * checked first, then each required feature, stopping at the first failure. Preferred features
     * that fail are only dropped, not treated as errors. An unsupported group yields null; an
     * unusable use case or a missing required use case throws IllegalArgumentException.
     */
    public static TaggedHolder resolveFeatureGroup(Camera cameraInfo, FeatureRequest sessionConfig) {
        TaggedHandler featureRequirementResolver = new TaggedHandler(10, cameraInfo);
        List list = (List) sessionConfig.preferredFeatures;
        DebugLog.debug("ResolvedFeatureGroup", "resolveFeatureGroup: sessionConfig = " + sessionConfig + ", camera = " + cameraInfo.id);
        Set set = (Set) sessionConfig.features;
        if (set.isEmpty() && list.isEmpty()) {
            return null;
        }
        List cameraTypes = (List) sessionConfig.useCases;
        if (set.isEmpty() && list.isEmpty()) {
            Logger3.warn("Must have at least one required or preferred feature");
            return null;
        }
        // A null value here means no verdict yet. Any non-null value stops the later stages.
        Object checkRequirement = null;
        // A camera type without a known feature makes the whole group unsupported.
        for (Object obj : cameraTypes) {
            UseCase cameraFeatureType = (UseCase) obj;
            // getClass() throws NullPointerException for a null element before its type is read.
            cameraFeatureType.getClass();
            // Metering has no camera type of its own for feature groups.
            if (cameraFeatureType.type == null || cameraFeatureType.type == UseCaseType.METERING_REPEATING) {
                checkRequirement = new UnsupportedUseCase(cameraFeatureType);
                break;
            }
        }
        if (checkRequirement == null) {
            Iterator it = set.iterator();
            // Each required feature is checked in turn, and the first non-null result ends the
            // loop. Only when all of them pass does the branch under !hasNext filter the preferred
            // features and ask the resolver for the final verdict.
            while (true) {
                if (!it.hasNext()) {
                    ArrayList arrayList = new ArrayList();
                    Iterator it2 = list.iterator();
                    while (it2.hasNext()) {
                        Object next = it2.next();
                        UseCaseMissing checkRequirement2 = TaggedHandler.resolveUseCases((FeatureItem) next, cameraTypes);
                        if (checkRequirement2 != null) {
                            DebugLog.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filtered out preferred feature due to " + checkRequirement2);
                        }
                        // A preferred feature is kept only when resolveUseCases finds nothing
                        // missing for it. A rejected one is logged and left out.
                        if (checkRequirement2 == null) {
                            arrayList.add(next);
                        }
                    }
                    DebugLog.debug("DefaultFeatureGroupResolver", "resolveFeatureGroup: filteredPreferredFeatures = " + arrayList);
                    checkRequirement = featureRequirementResolver.resolveFeatures(sessionConfig, arrayList, 0, EmptyList.INSTANCE);
                    break;
                }
                checkRequirement = TaggedHandler.resolveUseCases((FeatureItem) it.next(), cameraTypes);
                if (checkRequirement != null) {
                    break;
                }
            }
        }
        // The verdict type picks the outcome. Only ResolvedFeatures returns a group; the two
        // use-case verdicts throw, and anything unrecognised is logged as an error and gives null.
        if (checkRequirement instanceof ResolvedFeatures) {
            TaggedHolder group = ((ResolvedFeatures) checkRequirement).group;
            DebugLog.debug("ResolvedFeatureGroup", "resolvedFeatureGroup = " + group);
            return group;
        } else if (checkRequirement instanceof UnsupportedResult) {
            Logger3.warn("Feature group is not supported");
            return null;
        } else if (checkRequirement instanceof UnsupportedUseCase) {
            throw new IllegalArgumentException(((UnsupportedUseCase) checkRequirement).useCase + " is not supported");
        } else if (checkRequirement instanceof UseCaseMissing) {
            UseCaseMissing requiredFeatureMissing = (UseCaseMissing) checkRequirement;
            throw new IllegalArgumentException(requiredFeatureMissing.requiredUseCases + " must be added for " + requiredFeatureMissing.featureRequiring);
        } else {
            Logger3.error();
            return null;
        }
    }

    /**
     * Each call builds a new error outcome with a fixed message.
     */
    public static ToolOutcome archivedUnavailableResult() {
        return new ToolOutcome(12, "快档暂不可用，请改用单步工具。操作结果不明时先读屏。", true);
    }

    /**
     * There are three cases. With no plan, the message must start with the interjection prefix.
     * With a DONE plan, it must start with the completion line for steps.size() steps (for
     * example, 3 for three steps), followed by a newline and the prefix. Otherwise, the message
     * must be a JSON object whose message field starts with the prefix.
     */
    public static boolean isUserInterjected(String message, PhonePlanResult phonePlanResult) {
        boolean interjected = false;
        if (phonePlanResult == null) {
            return StringUtils.startsWith(message, "用户插话：「", false);
        }
        if (phonePlanResult.outcome == ErrorCode.DONE) {
            return StringUtils.startsWith(message, "完成 " + phonePlanResult.steps.size() + " 步\n用户插话：「", false);
        }
        // A cheap substring test runs first, so JSON parsing happens only for messages that
        // contain the prefix somewhere.
        if (StringUtils.contains(message, "用户插话：「", false)) {
            String parsedMessage = null;
            try {
                // Keeps the catch clause legal for an exception the parser does not declare.
                if (false) {
                    throw (JsonParseException) null;
                }
                Serializable parsed = JsonCodec.parse(message);
                // Parsed values that are not maps, or that lack a string message field, leave
                // parsedMessage null and the method returns false.
                Map map = parsed instanceof Map ? (Map) parsed : null;
                Object value = map != null ? map.get("message") : null;
                if (value instanceof String) {
                    parsedMessage = (String) value;
                }
            } catch (JsonParseException e) {
                // Not JSON: treated as having no message.
            }
            if (parsedMessage != null) {
                if (StringUtils.startsWith(parsedMessage, "用户插话：「", false)) {
                    String planMessage = phonePlanResult.message;
                    // A message equal to the plan's own trimmed message is not an interjection, so
                    // only differing text sets the flag. A null plan message is compared as an
                    // empty string.
                    if (!parsedMessage.equals(StringUtils.trim(planMessage == null ? "" : planMessage).toString())) {
                        interjected = true;
                    }
                }
                return interjected;
            }
        }
        return false;
    }

    /**
     * Rejects null or empty text, text longer than maxChars, and any char below space or equal to
     * DEL (127). Chars above 127, including non-Latin text, pass. For example, "a\tb" fails
     * because a tab is 9.
     */
    public static boolean isPrintableTextWithin(int maxChars, String text) {
        if (StringUtils.isEmptyOrNull(text) || text.length() > maxChars) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char charAt = text.charAt(i);
            if (charAt < ' ' || charAt == 127) {
                return false;
            }
        }
        return true;
    }

    /**
     * Works as copy-on-write. An empty source returns target unchanged. A frozen target is
     * replaced by a new map (a copy when it has entries), so callers must keep the returned map
     * rather than assume target was changed.
     */
    public static final FrozenLinkedMap mergeMapField(Object target, Object source) {
        FrozenLinkedMap merged = (FrozenLinkedMap) target;
        AbstractMap other = (FrozenLinkedMap) source;
        if (!other.isEmpty()) {
            if (!merged.mutable) {
                if (merged.isEmpty()) {
                    merged = new FrozenLinkedMap();
                } else {
                    merged = new FrozenLinkedMap(merged);
                    merged.mutable = true;
                }
            }
            merged.ensureMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }

    // Returns 0 for complete UTF-8, -1 for malformed input, else the state of a sequence cut off at the limit.
    public static int validateUtf8Sequence(int state, int index, int limit, byte[] bytes) {
        // Non-zero state resumes a sequence cut off at the end of the previous chunk. With no new
        // bytes, the same state is handed back.
        if (state != 0) {
            if (index >= limit) {
                return state;
            }
            byte first = (byte) state;
            int next;
            // A lead byte below -32 (0xE0) starts a two-byte sequence. Below -62 (0xC2), it would
            // be an overlong encoding or a stray continuation byte.
            if (first < -32) {
                if (first < -62) {
                    return -1;
                }
                next = index + 1;
                if (bytes[index] > -65) {
                    return -1;
                }
            } else {
                int inverted = ~(state >> 8);
                if (first < -16) {
                    byte second = (byte) inverted;
                    // A stored second byte of 0 means it had not arrived yet, so it is read from
                    // this chunk. If the chunk ends again, a new packed state is returned.
                    if (second == 0) {
                        int after = index + 1;
                        second = bytes[index];
                        if (after >= limit) {
                            return Utf8.partialCodePointFromPair(first, second);
                        }
                        index = after;
                    }
                    // Rejects a non-continuation byte, an overlong three-byte form (lead 0xE0 with
                    // second byte below 0xA0), and UTF-16 surrogates (lead 0xED with second byte
                    // 0xA0 or above).
                    if (second > -65 || first == -32 && second < -96 || first == -19 && second >= -96) {
                        return -1;
                    }
                    next = index + 1;
                    if (bytes[index] > -65) {
                        return -1;
                    }
                } else {
                    int second = (byte) inverted;
                    int third;
                    if (second == 0) {
                        int after = index + 1;
                        second = bytes[index];
                        if (after >= limit) {
                            return Utf8.partialCodePointFromPair(first, second);
                        }
                        index = after;
                        third = 0;
                    } else {
                        third = state >> 16;
                    }
                    if (third == 0) {
                        int after = index + 1;
                        byte thirdByte = bytes[index];
                        if (after >= limit) {
                            AgentResultMapper mapper = Utf8.DEFAULT_PROCESSOR;
                            // Only three bytes that could still begin a valid four-byte sequence
                            // (lead at most 0xF4 and two continuation bytes) are packed into a
                            // state. Anything else is malformed.
                            if (first <= -12 && second <= -65 && thirdByte <= -65) {
                                return second << 8 ^ first ^ thirdByte << 16;
                            }
                            return -1;
                        }
                        index = after;
                        third = thirdByte;
                    }
                    if (second > -65) {
                        return -1;
                    }
                    second += 112;
                    // Adding 112 and shifting the lead into the top bits folds a range test into
                    // one expression. It rejects four-byte forms that are overlong or above
                    // U+10FFFF, as well as a non-continuation third byte.
                    if (second + (first << 28) >> 30 != 0 || third > -65) {
                        return -1;
                    }
                    next = index + 1;
                    if (bytes[index] > -65) {
                        return -1;
                    }
                }
            }
            index = next;
        }
        // Skips plain ASCII (non-negative bytes) quickly before any multi-byte decoding.
        while (index < limit && bytes[index] >= 0) {
            index++;
        }
        if (index < limit) {
            while (index < limit) {
                int pos = index + 1;
                byte lead = bytes[index];
                if (lead < 0) {
                    if (lead < -32) {
                        // A two-byte lead as the last byte returns the lead itself as the state.
                        // Its value lies between -64 and -33, so it can never be mistaken for the
                        // -1 failure result.
                        if (pos >= limit) {
                            return lead;
                        }
                        if (lead < -62) {
                            return -1;
                        }
                        index += 2;
                        if (bytes[pos] > -65) {
                            return -1;
                        }
                    } else if (lead < -16) {
                        // A three-byte lead needs two more bytes. With fewer available, the
                        // partial bytes are packed into a state for the next call.
                        if (pos >= limit - 1) {
                            return Utf8.partialCodePointFromBytes(pos, limit, bytes);
                        }
                        int thirdPos = index + 2;
                        byte second = bytes[pos];
                        if (second > -65 || lead == -32 && second < -96 || lead == -19 && second >= -96) {
                            return -1;
                        }
                        index += 3;
                        if (bytes[thirdPos] > -65) {
                            return -1;
                        }
                    } else {
                        // A four-byte lead needs three more bytes, so the cut-off test uses limit
                        // - 2.
                        if (pos >= limit - 2) {
                            return Utf8.partialCodePointFromBytes(pos, limit, bytes);
                        }
                        int thirdPos = index + 2;
                        int second = bytes[pos];
                        if (second > -65) {
                            return -1;
                        }
                        second += 112;
                        if (second + (lead << 28) >> 30 != 0) {
                            return -1;
                        }
                        int fourthPos = index + 3;
                        if (bytes[thirdPos] > -65) {
                            return -1;
                        }
                        index += 4;
                        if (bytes[fourthPos] > -65) {
                            return -1;
                        }
                    }
                } else {
                    index = pos;
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Uses the same copy-on-write merge as mergeMapField, for ImmutableLinkedMap. The returned map
     * may be a new object.
     */
    public static final ImmutableLinkedMap mergeImmutableLinkedMap(Object target, Object source) {
        ImmutableLinkedMap merged = (ImmutableLinkedMap) target;
        AbstractMap other = (ImmutableLinkedMap) source;
        if (!other.isEmpty()) {
            if (!merged.mutable) {
                if (merged.isEmpty()) {
                    merged = new ImmutableLinkedMap();
                } else {
                    merged = new ImmutableLinkedMap(merged);
                    merged.mutable = true;
                }
            }
            merged.checkMutable();
            if (!other.isEmpty()) {
                merged.putAll(other);
            }
        }
        return merged;
    }

    /**
     * Accepts only a list of at most 32 items, each of them in PreferenceKeys.stepTools. Any other
     * value gives null. String items are appended to the previous entry's actions, and the
     * combined list is cut to its first 32 items. For example, 30 old plus 5 new gives 35, so 32
     * are kept and truncated is true.
     */
    public static final CandidateListState buildStringListEntry(ConfirmationGate confirmationGate, TaskOwner requestId, String str, CandidateListState candidateListState, Object parsedValue) {
        FileNameSanitizer regexPattern = PreferenceKeys.pattern;
        if (parsedValue instanceof List) {
            List list = (List) parsedValue;
            if (list.size() <= 32) {
                Iterable iterable = list;
                // An empty list passes this check trivially, and the result then depends only on
                // the earlier actions.
                if (!(iterable instanceof Collection) || !((Collection) iterable).isEmpty()) {
                    for (Object item : iterable) {
                        if (!CollectionUtils.containsItem(PreferenceKeys.stepTools, item)) {
                            return null;
                        }
                    }
                }
                List list2 = candidateListState == null ? null : candidateListState.actions;
                if (list2 == null) {
                    list2 = EmptyList.INSTANCE;
                }
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterable) {
                    if (obj instanceof String) {
                        arrayList.add(obj);
                    }
                }
                ArrayList plusAll = CollectionUtils.plusAll(list2, arrayList);
                // The gate is held through a WeakReference, so this entry does not keep it
                // reachable. The key is stored as a SHA-256 digest of str. truncated stays true
                // once any earlier entry was truncated.
                return !plusAll.isEmpty() ? new CandidateListState(new WeakReference(confirmationGate), requestId, sha256Bytes(str), CollectionUtils.takeFirst(32, plusAll), (candidateListState != null && candidateListState.truncated) || plusAll.size() > 32) : null;
            }
        }
        return null;
    }

    /**
     * Returns null on the first failed rule. The output keeps only the listed fields, in a fixed
     * order, so unknown input keys are dropped. schema_version must equal Long 1; Integer 1 is not
     * equal to 1L, so an input holding Integer 1 fails. The output writes the version back as
     * Integer 1.
     */
    public static final LinkedHashMap parseRuntimeCounterTrace(Map map) {
        if (!(Objects2.areEqual(map.get("schema_version"), 1L) && Objects2.areEqual(map.get("source"), "runtime_counter")
                && requireBooleanField("completed", map))) {
            Logger3.warn("Failed requirement.");
            return null;
        }
        Long start = requireNonNegativeLong("start_ms", map, false);
        if (start == null) {
            Failures.fail("Required value was null.");
            return null;
        }
        long longValue = start.longValue();
        Long end = requireNonNegativeLong("end_ms", map, false);
        if (end == null) {
            Failures.fail("Required value was null.");
            return null;
        }
        long longValue2 = end.longValue();
        if (longValue2 < longValue) {
            Logger3.warn("Failed requirement.");
            return null;
        }
        Object callsValue = map.get("calls");
        List list = callsValue instanceof List ? (List) callsValue : null;
        if (list == null) {
            Failures.fail("trace calls");
            return null;
        }
        Object waitsValue = map.get("user_waits");
        List list2 = waitsValue instanceof List ? (List) waitsValue : null;
        if (list2 == null) {
            Failures.fail("trace waits");
            return null;
        }
        // Caps the input at 1000 calls and 2000 waits before any per-call work is done.
        if (list.size() > 1000 || list2.size() > 2000) {
            Logger3.warn("Failed requirement.");
            return null;
        }
        ArrayList arrayList = new ArrayList(CollectionUtils.capacityFor(list));
        // Step budget shared by all calls of the trace.
        int i = 2000;
        for (Object next : list) {
            Map map2 = next instanceof Map ? (Map) next : null;
            if (map2 == null) {
                Failures.fail("trace call");
                return null;
            }
            Long callStart = requireNonNegativeLong("start_ms", map2, false);
            if (callStart == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            long longValue3 = callStart.longValue();
            Long callEnd = requireNonNegativeLong("end_ms", map2, false);
            if (callEnd == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            long longValue4 = callEnd.longValue();
            // Each call must start within the trace, not end before it starts, and end by the
            // trace end. For example, with a trace of 100 to 500, a call from 120 to 130 passes
            // and a call from 90 to 130 fails.
            if (!(longValue3 >= longValue && longValue3 <= longValue4 && longValue4 <= longValue2)) {
                Logger3.warn("Failed requirement.");
                return null;
            }
            Object stepsValue = map2.get("steps");
            List list3 = stepsValue instanceof List ? (List) stepsValue : null;
            if (list3 == null) {
                Failures.fail("trace steps");
                return null;
            }
            // The step budget is shared by all calls. For example, calls with 1500 and 600 steps
            // fail at the second call, because only 500 steps remain.
            if (list3.size() > i) {
                Logger3.warn("Failed requirement.");
                return null;
            }
            i -= list3.size();
            // With the optional flag set, an absent call_id or user_wait_ms is stored as null
            // instead of failing.
            Pair2 callIdPair = new Pair2("call_id", requireTraceId("call_id", map2, true));
            Pair2 toolPair = new Pair2("tool", requireAllowedString(map2, "tool", ArrayOps.setOf(new String[]{"apps", "open", "intent", "calendar_list", "notify", "clipboard", "screen", "collect", "tap", "type", "scroll", "key", "tap_xy", "handoff", "android_shell", "diagnostics", "replay", "run", "task", "unknown"})));
            Pair2 startPair = new Pair2("start_ms", Long.valueOf(longValue3));
            Pair2 endPair = new Pair2("end_ms", Long.valueOf(longValue4));
            Pair2 userWaitPair = new Pair2("user_wait_ms", requireNonNegativeLong("user_wait_ms", map2, true));
            Pair2 outcomePair = new Pair2("outcome", requireAllowedString(map2, "outcome", ArrayOps.setOf(new String[]{"success", "error", "denied", "stopped"})));
            Pair2 responseCharsPair = new Pair2("response_chars", requireNonNegativeLong("response_chars", map2, false));
            Pair2 hasImagePair = new Pair2("has_image", requireBooleanField("has_image", map2));
            Pair2 stepsTruncatedPair = new Pair2("steps_truncated", requireBooleanField("steps_truncated", map2));
            ArrayList arrayList2 = new ArrayList(CollectionUtils.capacityFor(list3));
            for (Object obj : list3) {
                Map map3 = obj instanceof Map ? (Map) obj : null;
                if (map3 == null) {
                    Failures.fail("trace step");
                    return null;
                }
                LinkedHashMap mapOf2 = MapUtils.mapOf(new Pair2("index", requireNonNegativeLong("index", map3, false)));
                for (String str : (List<String>) ListFactory.fromArray(new String[]{"resolve_ms", "act_ms", "wait_ms"})) {
                    if (map3.containsKey(str)) {
                        // A present resolve_ms must be a non-negative Long. act_ms and wait_ms may
                        // also be present with a null value, which is then stored as null.
                        mapOf2.put(str, requireNonNegativeLong(str, map3, !Objects2.areEqual(str, "resolve_ms")));
                    }
                }
                if (map3.containsKey("completed")) {
                    mapOf2.put("completed", requireBooleanField("completed", map3));
                }
                for (String str2 : (List<String>) ListFactory.fromArray(new String[]{"wait_event_count", "tree_node_visits"})) {
                    if (map3.containsKey(str2)) {
                        mapOf2.put(str2, requireNonNegativeLong(str2, map3, true));
                    }
                }
                if (map3.containsKey("waited_for")) {
                    mapOf2.put("waited_for", requireAllowedString(map3, "waited_for", ArrayOps.setOf(new String[]{"expect", "expected", "condition", "stable", "settled", "timeout", "none"})));
                }
                arrayList2.add(mapOf2);
            }
            arrayList.add(MapUtils.mapOf(callIdPair, toolPair, startPair, endPair, userWaitPair, outcomePair, responseCharsPair, hasImagePair, stepsTruncatedPair, new Pair2("steps", arrayList2)));
        }
        ArrayList arrayList3 = new ArrayList(CollectionUtils.capacityFor(list2));
        for (Object obj2 : list2) {
            Map map4 = obj2 instanceof Map ? (Map) obj2 : null;
            if (map4 == null) {
                Failures.fail("trace wait");
                return null;
            }
            Long waitStart = requireNonNegativeLong("start_ms", map4, false);
            if (waitStart == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            long longValue5 = waitStart.longValue();
            Long waitEnd = requireNonNegativeLong("end_ms", map4, false);
            if (waitEnd == null) {
                Failures.fail("Required value was null.");
                return null;
            }
            long longValue6 = waitEnd.longValue();
            // Waits use the same containment rule as calls against the trace start and end.
            if (!(longValue5 >= longValue && longValue5 <= longValue6 && longValue6 <= longValue2)) {
                Logger3.warn("Failed requirement.");
                return null;
            }
            arrayList3.add(MapUtils.mapOfPairs(new Pair2[]{new Pair2("start_ms", Long.valueOf(longValue5)), new Pair2("end_ms", Long.valueOf(longValue6)), new Pair2("kind", requireAllowedString(map4, "kind", ArrayOps.setOf(new String[]{"confirm", "handoff", "pause"})))}));
        }
        Integer schemaVersion = 1;
        // completed is written as true because the opening check already required it. The
        // top-level optional ids and counters may be null in the result.
        return MapUtils.mapOf(new Pair2("schema_version", schemaVersion), new Pair2("source", "runtime_counter"), new Pair2("clock", "android_elapsed_realtime"), new Pair2("trace_id", requireTraceId("trace_id", map, false)), new Pair2("task_id", requireNonNegativeLong("task_id", map, true)), new Pair2("session_id", requireTraceId("session_id", map, true)), new Pair2("run_id", requireTraceId("run_id", map, true)), new Pair2("start_ms", Long.valueOf(longValue)), new Pair2("end_ms", Long.valueOf(longValue2)), new Pair2("completed", true), new Pair2("call_count", requireNonNegativeLong("call_count", map, false)), new Pair2("calls_truncated", requireBooleanField("calls_truncated", map)), new Pair2("waits_truncated", requireBooleanField("waits_truncated", map)), new Pair2("user_wait_ms", requireNonNegativeLong("user_wait_ms", map, true)), new Pair2("user_waits", arrayList3), new Pair2("calls", arrayList));
    }

    public static final FailedResult createEngineHandle() {
        return new FailedResult(EngineKind.ENGINE);
    }

    /**
     * Gives the layout a vertical two-color gradient with a 20dp corner radius and a stroke. It
     * also sets a minimum height of 40dp and a 6dp elevation. The outline provider uses the same
     * radius, so the shadow follows the rounded corners.
     */
    public static final void styleRoundedLayout(LinearLayout linearLayout, GradientStyle gradientStyle) {
        Context context = linearLayout.getContext();
        float dpToPx = DensityUtils.dpToPx(context, 20.0f);
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{gradientStyle.startColor, gradientStyle.endColor});
        gradientDrawable.setCornerRadius(dpToPx);
        Context context2 = linearLayout.getContext();
        int dpToPxInt = DensityUtils.dpToPxInt(context2, 1.0f);
        // Keeps the stroke at least 1px, so that on low-density screens 1dp cannot round down to
        // no border.
        gradientDrawable.setStroke(dpToPxInt < 1 ? 1 : dpToPxInt, gradientStyle.strokeColor);
        linearLayout.setBackground(gradientDrawable);
        Context context3 = linearLayout.getContext();
        linearLayout.setMinimumHeight(DensityUtils.dpToPxInt(context3, 40.0f));
        Context context4 = linearLayout.getContext();
        linearLayout.setElevation(DensityUtils.dpToPx(context4, 6.0f));
        linearLayout.setOutlineProvider(new RoundedOutlineProvider(dpToPx));
    }

    /**
     * Accepts a Map, or a String holding a JSON object. Any other input, or any parse error, gives
     * null. Keys must come from provider, model and reasoningEffort; provider and model must be
     * strings; and every value must be printable text of at most 256 chars. For example, an extra
     * key gives null.
     */
    public static final LinkedHashMap parseJsonStringMap(Object obj) {
        Set allowedKeys = PreferenceKeys.stepTools;
        boolean z = obj instanceof Map;
        LinkedHashMap linkedHashMap = null;
        Map map;
        if (z) {
            map = (Map) obj;
        } else if (obj instanceof String) {
            Object parsed;
            try {
                JSONObject object = new JSONObject((String) obj);
                Iterator<String> keys = object.keys();
                Sequence sequence = SequencesKt.asSequence(keys);
                Map entries = new LinkedHashMap<>();
                for (Iterator it = sequence.iterator(); it.hasNext();) {
                    Object key = it.next();
                    entries.put(key, object.get((String) key));
                }
                // Parse failures, including a non-object string, are caught here and turned into a
                // failure Result. This makes map null instead of throwing.
                parsed = Result.constructor_impl(entries);
            } catch (Throwable th) {
                parsed = Failures.createFailure(th);
            }
            map = (Map) (Result.isFailure_impl(parsed) ? null : parsed);
        } else {
            map = null;
        }
        if (map != null) {
            Set keySet = map.keySet();
            for (Object key : keySet) {
                if (!CollectionUtils.containsItem(ArrayOps.toStringList(new String[]{"provider", "model", "reasoningEffort"}), key)) {
                    return linkedHashMap;
                }
            }
            if (map.get("provider") instanceof String && map.get("model") instanceof String) {
                Collection values = map.values();
                for (Object value : values) {
                    if (!(value instanceof String)) {
                        return linkedHashMap;
                    }
                    Set allowedKeys2 = PreferenceKeys.stepTools;
                    if (!isPrintableTextWithin(256, (String) value)) {
                        return linkedHashMap;
                    }
                }
                Iterable iterable = map.entrySet();
                // Sizes the copy from the entry count, with a floor of 16.
                int mapCapacity = MapUtils.mapCapacity(CollectionUtils.capacityFor(iterable));
                if (mapCapacity < 16) {
                    mapCapacity = 16;
                }
                linkedHashMap = new LinkedHashMap(mapCapacity);
                for (Map.Entry entry : (Iterable<Map.Entry>) iterable) {
                    Object key = entry.getKey();
                    Object value = entry.getValue();
                    linkedHashMap.put((String) key, (String) value);
                }
            }
        }
        return linkedHashMap;
    }

    // The wording of this result is not known; it stays blank.
    public static final ToolOutcome operatorNotConfigured() {
        FileNameSanitizer regexPattern = PreferenceKeys.pattern;
        return new ToolOutcome(12, "", true);
    }

    /**
     * Returns a new error outcome with a fixed message about a stopped or ended task.
     */
    public static final ToolOutcome taskStoppedResult() {
        FileNameSanitizer regexPattern = PreferenceKeys.pattern;
        return new ToolOutcome(12, "手机任务已停止或已结束，后续步骤没有执行。", true);
    }

    /**
     * Returns a new error outcome with a fixed message about the overall deadline having passed.
     */
    public static final ToolOutcome archiveDeadlineResult() {
        FileNameSanitizer regexPattern = PreferenceKeys.pattern;
        return new ToolOutcome(12, "快档任务总期限已到。请先查看当前屏幕，不要重试结果不明的动作。", true);
    }

    /**
     * The prefix is the joined interjections followed by a blank line, or empty when there are
     * none. With no interjections, the whole text is returned. When the text does not begin with
     * the prefix, the result is null.
     */
    public static String extractScreenBody(ToolOutcome outcome) {
        String joinUserInterjections = joinUserInterjections(outcome);
        String str = "";
        if (joinUserInterjections.length() != 0) {
            str = joinUserInterjections.concat("\n\n");
        }
        String text = outcome.text;
        if (StringUtils.startsWith(text, str, false)) {
            return text.substring(str.length());
        }
        return null;
    }

    /**
     * Returns the plan's screen text only for a DONE plan whose first step completed, was not
     * skipped and recorded packageAfter. Empty screen text gives null.
     */
    public static String extractPostScreenText(PhonePlanResult phonePlanResult) {
        PlanStepResult firstStep = (PlanStepResult) CollectionUtils.firstOrNull(phonePlanResult.steps);
        if (firstStep == null || phonePlanResult.outcome != ErrorCode.DONE || !firstStep.completed || firstStep.skipped || firstStep.packageAfter == null) {
            return null;
        }
        String str = phonePlanResult.screen;
        if (str != null && str.length() > 0) {
            return str;
        }
        return null;
    }

    /**
     * The value must be a String from the allowed set. A missing key, a non-string or an unlisted
     * value all fail with null.
     */
    public static final String requireAllowedString(Map map, String str, Set set) {
        Object obj = map.get(str);
        String str2 = obj instanceof String ? (String) obj : null;
        if (str2 != null && set.contains(str2)) {
            return str2;
        }
        Failures.fail("trace category");
        return null;
    }

    /**
     * Only a real Boolean passes. A string such as "true", or a missing key, fails and gives
     * false.
     */
    public static final boolean requireBooleanField(String str, Map map) {
        Object obj = map.get(str);
        Boolean bool = obj instanceof Boolean ? (Boolean) obj : null;
        if (bool == null) {
            Failures.fail("trace flag");
            return false;
        }
        return bool.booleanValue();
    }

    /**
     * With the optional flag set, an absent or null value returns null without failing. Otherwise
     * the id must be a String of 1 to 256 chars with no char below space. Unlike
     * isPrintableTextWithin, DEL is allowed here.
     */
    public static final String requireTraceId(String str, Map map, boolean z) {
        Object obj;
        if (!z || map.get(str) != null) {
            obj = map.get(str);
        } else {
            return null;
        }
        String str2 = obj instanceof String ? (String) obj : null;
        if (str2 != null) {
            int length = str2.length();
            if (1 > length || length >= 257) {
                str2 = null;
            } else {
                int i = 0;
                while (true) {
                    if (i >= str2.length()) {
                        break;
                    } else if (str2.charAt(i) < ' ') {
                        str2 = null;
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
        if (str2 != null) {
            return str2;
        }
        Failures.fail("trace id");
        return null;
    }

    /**
     * Only a Long passes, so an Integer or a Double fails. Zero is accepted and negatives fail.
     * With the optional flag set, a missing or null value returns null without calling
     * Failures.fail.
     */
    public static final Long requireNonNegativeLong(String str, Map map, boolean z) {
        Object obj = map.get(str);
        if (z && obj == null) {
            return null;
        }
        Long l = obj instanceof Long ? (Long) obj : null;
        if (l != null) {
            long longValue = l.longValue();
            if (longValue < 0) {
                l = null;
            }
            if (l != null) {
                return l;
            }
        }
        Failures.fail("trace number");
        return null;
    }

    /**
     * Joins the interjections with a blank line between them. extractScreenBody depends on this
     * exact separator to find where the screen body starts.
     */
    public static String joinUserInterjections(ToolOutcome outcome) {
        return CollectionUtils.joinToString(outcome.userInterjections, "\n\n", null, null, new IndexedFunction(8), 30);
    }

    /**
     * Hashes each UTF-16 char as two bytes, high byte first, rather than encoding the string as
     * UTF-8. For example, "A" (0x0041) is fed as 0x00 then 0x41. Any failure is rethrown
     * unchecked.
     */
    public static byte[] sha256Bytes(String str) {
        try {
            MessageDigest instance = MessageDigest.getInstance("SHA-256");
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char charAt = str.charAt(i);
                instance.update((byte) (charAt >>> 8));
                instance.update((byte) charAt);
            }
            byte[] digest = instance.digest();
            return digest;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Always reports -1, whatever the input.
     */
    @Override
    public long length(ExtractorInput frameSource2) {
        return -1L;
    }

    /**
     * Passes the argument through as a byte[]. Any other non-null type throws ClassCastException.
     */
    @Override
    public Object apply(Object obj) {
        return (byte[]) obj;
    }

    @Override
    public int getDictionarySize(Context context, String str, boolean z) {
        return ResourceLookup.findIdFlagged(context, str, z);
    }

    @Override
    public UnseekableSeekMap createTimeSource() {
        return new UnseekableSeekMap(Long.MIN_VALUE + 1);
    }

    /**
     * Seeking needs no work here.
     */
    @Override
    public void onSeek(long j) {
    }

    @Override
    public CharSequence provideSummary(Preference preference) {
        Preference listPreference = (ListPreference) preference;
        return TextUtils.isEmpty(null) ? listPreference.getContext().getString(2131624076) : null;
    }

    @Override
    public int getPosition(Context context, String str) {
        return ResourceLookup.findId(context, str);
    }

    @Override
    public void endTracks() {
    }

    /**
     * Returns a new EmptyByteStream on every call and ignores both ids.
     */
    @Override
    public SampleSink track(int i, int i2) {
        return new EmptyByteStream();
    }

    @Override
    public void seekMap(UnseekableSeekMap timeSource) {
    }

    /**
     * Reads the static field without locking, and only when it is null rechecks it inside
     * synchronized(this) before creating the instance. Later calls skip the lock, and the context
     * passed on those later calls is ignored.
     */
    public ContextSingleton getSharedInstance(Context context) {
        ContextSingleton current = ContextSingleton.instance;
        if (current == null) {
            ContextSingleton created;
            synchronized (this) {
                created = ContextSingleton.instance;
                if (created == null) {
                    created = new ContextSingleton(context);
                    ContextSingleton.instance = created;
                }
            }
            return created;
        }
        return current;
    }

    /**
     * Every sequence is refused.
     */
    public boolean acceptsSequence(CharSequence charSequence) {
        return false;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original throwable is thrown unchanged. No
        // value is ever returned; the RuntimeException return type only lets callers write throw
        // sneakyThrow(t) to end a branch.
        throw (T) thrown;
    }
}
