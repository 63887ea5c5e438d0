/*
 * Checks an event's parameter map and builds a smaller map of the accepted fields, returning null
 * to reject the event. Only two event names pass. Voice stage events need a stage from
 * EvidenceStore.VALID_STATES and a backend from VALID_SOURCES. Error events need a source of
 * flutter, platform or session, and their stacks are cut down to the lines that match
 * EvidenceStore.STACK_FRAME_PATTERN.
 */
package unnamed;

import kotlin.text.StringsKt;

import kotlin.sequences.SequencesKt;

import kotlin.sequences.Sequence;

import kotlin.collections.CollectionsKt;

import kotlin.collections.ArraysKt;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

public abstract class EventSanitizer {
    // Returns the accepted fields of an event, or null when the event is rejected.
    public static Map sanitizeEvent(long timestamp, String event, Map params) {
        // A negative timestamp rejects the event whatever its name; zero is accepted.
        if (timestamp < 0) {
            return null;
        }
        if (!event.equals("appErrors")) {
            if (event.equals("voiceStages")) {
                Object stageValue = params.get("stage");
                String stage = stageValue instanceof String ? (String) stageValue : null;
                // A stage that is not a String or is over 32 characters becomes null before the
                // membership test below.
                if (stage == null || stage.length() > 32) {
                    stage = null;
                }
                Object backend = params.get("backend");
                // A missing backend defaults to "unknown", which must itself be in VALID_SOURCES
                // to pass; a backend that is present but not a String is rejected.
                if (backend == null) {
                    backend = "unknown";
                }
                if (!(backend instanceof String) || ((String) backend).length() > 16
                        || !CollectionsKt.contains(EvidenceStore.VALID_STATES, stage)
                        || !EvidenceStore.VALID_SOURCES.contains(backend)) {
                    return null;
                }
                ArgumentMap builder = new ArgumentMap();
                builder.put("", timestamp);
                builder.put("stage", stage);
                builder.put("backend", backend);
                Object codeValue = params.get("code");
                // code is copied only when it is boxed as an Integer; a Long or String value is
                // dropped silently and does not reject the event.
                Integer num = codeValue instanceof Integer ? (Integer) codeValue : null;
                if (num != null) {
                    builder.put("code", num.intValue());
                }
                return builder.build();
            }
            return null;
        }
        Object sourceValue = params.get("source");
        String source = sourceValue instanceof String ? (String) sourceValue : null;
        if (source == null || source.length() > 16) {
            source = null;
        }
        // A source over 16 characters was nulled above, so only these three exact strings get
        // through.
        List allowedSources = ArraysKt.asList(new String[]{"flutter", "platform", "session"});
        if (!CollectionsKt.contains(allowedSources, source)) {
            return null;
        }
        Object stackValue = params.get("stack");
        String rawStack = stackValue instanceof String ? (String) stackValue : null;
        String stack = null;
        // A stack longer than 2048 characters is dropped whole rather than truncated, which leaves
        // an empty string.
        if (rawStack != null && rawStack.length() <= 2048) {
            stack = rawStack;
        }
        if (stack == null) {
            stack = "";
        }
        Object errorTypeValue = params.get("errorType");
        String errorType = errorTypeValue instanceof String ? (String) errorTypeValue : null;
        // An unknown, oversized or missing errorType falls back to OtherError and does not reject
        // the event.
        if (errorType == null || errorType.length() > 32 || !EvidenceStore.ERROR_TYPES.contains(errorType)) {
            errorType = null;
        }
        String errorTypeName = "";
        if (errorType != null) {
            errorTypeName = errorType;
        }
        if (errorTypeName.length() == 0) {
            errorTypeName = "OtherError";
        }
        // Only the lines that hold a Dart frame of the app or of Flutter are kept.
        Sequence stackLines = SequencesKt.filter(StringsKt.lineSequence(stack),
                line -> EvidenceStore.STACK_FRAME_PATTERN.pattern.matcher((String) line).find());
        // With a limit of -1 the join is not truncated; kept lines are joined with newlines, and a
        // stack with no matching lines gives an empty string.
        String joinedStack = SequencesKt.joinToString(stackLines, "\n", "", "", -1, "...", null);
        return MapsKt.mapOf(new Pair[]{new Pair("", Long.valueOf(timestamp)), new Pair("source", source), new Pair("errorType", errorTypeName), new Pair("stack", joinedStack)});
    }
}
