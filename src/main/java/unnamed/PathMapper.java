package unnamed;

import kotlin.jvm.functions.Function1;

/** Maps an asset path: paths under the from prefix are moved under the to prefix. */
public final class PathMapper implements Function1 {
    public final String from;
    public final String to;

    public PathMapper(String from, String to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public final Object invoke(Object path) {
        String value = (String) path;
        return value.startsWith(from) ? to + value.substring(from.length()) : value;
    }
}
