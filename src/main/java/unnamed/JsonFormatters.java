package unnamed;

import java.util.Map;

import kotlin.jvm.functions.Function1;

/** JSON members of the direct-launch config: 0 a config entry ("key":"value"), 1 a bind mount object. */
public final class JsonFormatters implements Function1 {
    public final int kind;

    public JsonFormatters(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        if (kind == 0) {
            Map.Entry entry = (Map.Entry) value;
            return DirectEngine.jsonQuote(String.valueOf(entry.getKey())) + ":" + DirectEngine.jsonQuote(String.valueOf(entry.getValue()));
        }
        UloadData mount = (UloadData) value;
        return "{\"host\":" + DirectEngine.jsonQuote(mount.host) + ",\"guest\":" + DirectEngine.jsonQuote(mount.guest) + "}";
    }
}
