package unnamed;

import kotlin.collections.MapsKt;

import kotlin.Pair;

import java.util.List;
import java.util.Map;

public abstract class EventSanitizer {
    // Returns the accepted fields of an event, or null when the event is rejected.
    public static Map sanitizeEvent(long timestamp, String event, Map params) {
        if (timestamp < 0) {
            return null;
        }
        if (!event.equals("appErrors")) {
            if (event.equals("voiceStages")) {
                Object stageValue = params.get("stage");
                String stage = stageValue instanceof String ? (String) stageValue : null;
                if (stage == null || stage.length() > 32) {
                    stage = null;
                }
                Object backend = params.get("backend");
                if (backend == null) {
                    backend = "unknown";
                }
                if (!(backend instanceof String) || ((String) backend).length() > 16
                        || !CollectionsKt.contains(EvidenceStore.VALID_STATES, stage)
                        || !EvidenceStore.VALID_SOURCES.contains(backend)) {
                    return null;
                }
                ArgumentMap builder = new ArgumentMap();
                builder.put((Object) "", timestamp);
                builder.put((Object) "stage", (Object) stage);
                builder.put((Object) "backend", backend);
                Object codeValue = params.get("code");
                Integer num = codeValue instanceof Integer ? (Integer) codeValue : null;
                if (num != null) {
                    builder.put((Object) "code", num.intValue());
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
        List allowedSources = ArrayUtils.asList(new String[]{"flutter", "platform", "session"});
        if (!CollectionsKt.contains(allowedSources, source)) {
            return null;
        }
        Object stackValue = params.get("stack");
        String rawStack = stackValue instanceof String ? (String) stackValue : null;
        String stack = null;
        if (rawStack != null && rawStack.length() <= 2048) {
            stack = rawStack;
        }
        if (stack == null) {
            stack = "";
        }
        Object errorTypeValue = params.get("errorType");
        String errorType = errorTypeValue instanceof String ? (String) errorTypeValue : null;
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
        FilteredSequence stackLines = new FilteredSequence(new StackSequence(4, stack), true, new LineFilter(8));
        String joinedStack = SequenceJoiner.join(new SequenceView(stackLines), "\n");
        return MapsKt.mapOf(new Pair[]{new Pair("", Long.valueOf(timestamp)), new Pair("source", source), new Pair("errorType", errorTypeName), new Pair("stack", joinedStack)});
    }
}
