package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/**
 * The safe-mode kit's small functions, by kind: 4 a map entry and 5 a value as JSON, 6 a config
 * row id as code, 7 a patch line without its comment, 8 a non-blank line, 9 the variable an .env
 * line sets (null when none), 20 a missing value, 21 a name as its own key.
 */
public final class SafeModeLambdas implements Function1 {
    public final int kind;

    public SafeModeLambdas(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 4: {
                Map.Entry entry = (Map.Entry) value;
                return SafeModeRescue.quote(String.valueOf(entry.getKey())) + ":" + SafeModeRescue.toJson(entry.getValue());
            }
            case 5:
                return SafeModeRescue.toJson(value);
            case 6:
                return "`" + value + "`";
            case 7: {
                String line = (String) value;
                int comment = line.indexOf('#');
                return (comment >= 0 ? line.substring(0, comment) : line).trim();
            }
            case 8:
                return ((String) value).length() > 0;
            case 9: {
                RegexMatch match = SafeModeRescue.envLinePattern.find((String) value, 0);
                return match == null ? null : ((java.util.List) match.groupValues()).get(1);
            }
            case 20:
                return value == null;
            default:
                return value;
        }
    }
}
