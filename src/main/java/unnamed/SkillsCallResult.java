package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The reply to a {@code skills.*} call once the runtime ran it: the skill method's map; null (the
 * method refused its input) answers {"error": "invalid"}, a failure {"error": "failed"} with the
 * failure's message as detail.
 */
public final class SkillsCallResult {
    public final Function1 reply;
    public final PhoneControl control;

    public SkillsCallResult(Function1 reply, PhoneControl control) {
        this.reply = reply;
        this.control = control;
    }

    public final void invoke(Object value, Throwable error) {
        if (error == null && value != null) {
            reply.invoke(value);
            return;
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("error", error == null ? "invalid" : "failed");
        if (error != null) {
            answer.put("detail", String.valueOf(error.getMessage()));
        }
        reply.invoke(answer);
    }
}
