/*
 * Validates a loosely typed map into a PresentRequest. Each check either extracts a typed value or
 * makes the whole parse return null, so callers get a complete request or nothing and never an
 * exception. A null map is read like an empty one. It still fails, because kind and the four
 * strings are required.
 */
package unnamed;

import java.util.Map;

public abstract class RequestMapParser {
    public static PresentRequest parseRequest(final Map<?, ?> map) {
        Object taskIdValue = null;
        if (map != null) {
            taskIdValue = map.get("taskId");
        }
        Long taskId;
        // A missing taskId is allowed and gives a null task id. A present value must be a positive
        // Integer or Long. Anything else rejects the request. Example: Integer 7 becomes 7L, while
        // Long 0, Integer -1 or the String "5" all return null.
        if (taskIdValue == null) {
            taskId = null;
        } else if (taskIdValue instanceof Integer) {
            long intTaskId = ((Number) taskIdValue).intValue();
            taskId = intTaskId <= 0L ? null : Long.valueOf(intTaskId);
            if (taskId == null) {
                return null;
            }
        } else if (taskIdValue instanceof Long) {
            taskId = ((Number) taskIdValue).longValue() <= 0L ? null : (Long) taskIdValue;
            if (taskId == null) {
                return null;
            }
        } else {
            return null;
        }
        Object kindValue = null;
        if (map != null) {
            kindValue = map.get("kind");
        }
        ApprovalStage kind;
        // kind must equal exactly "approval" or "review"; any other value, or a missing one,
        // rejects the request.
        if (Equality.areEqual(kindValue, "approval")) {
            kind = ApprovalStage.APPROVAL;
        } else if (Equality.areEqual(kindValue, "review")) {
            kind = ApprovalStage.REVIEW;
        } else {
            return null;
        }
        // Length limits are 200 characters for both ids, 2048 for host and 4096 for text. The
        // checks run in order, and the first failure stops the parse.
        String requestId = readBoundedString(200, "requestId", map);
        if (requestId == null) {
            return null;
        }
        String sessionId = readBoundedString(200, "sessionId", map);
        if (sessionId == null) {
            return null;
        }
        String host = readBoundedString(2048, "host", map);
        if (host == null) {
            return null;
        }
        String text = readBoundedString(4096, "text", map);
        if (text == null) {
            return null;
        }
        return new PresentRequest(requestId, taskId, sessionId, host, kind, text);
    }

    /**
     * Returns the value only if it is a String, is not blank and has at most maxLength characters,
     * so a length equal to the limit passes. A missing key, a non-String value, a blank string or
     * an over-long one each give null.
     */
    public static final String readBoundedString(int maxLength, String key, Map<?, ?> map) {
        Object value = null;
        if (map != null) {
            value = map.get(key);
        }
        String stringValue = null;
        if (value instanceof String) {
            stringValue = (String) value;
        }
        if (stringValue == null || StringUtils.isBlank(stringValue) || stringValue.length() > maxLength) {
            return null;
        }
        return stringValue;
    }
}
