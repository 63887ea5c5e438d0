package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Small selector functions, chosen by kind. Kinds 0, 3, 12 and 22: a byte as two hex digits. Kind 19: the data store's migrations. Kinds 23, 24 and 25: the label, the package and the
 * activity of a map target, the order in which the map targets are listed.
 */
public final class DispatchFunction implements Function1 {
    public final int kind;

    public DispatchFunction(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                // A random token byte, and
            case 3:
            case 12:
            case 22:
                // a signature or file digest byte, as two lowercase hex digits.
                return String.format("%02x", (Byte) value);
            case 19:
                // The preferences data store's migrations for a context: none.
                return kotlin.collections.CollectionsKt.emptyList();
            case 23:
                return ((CompanionMapTarget) value).label;
            case 24:
                return ((CompanionMapTarget) value).packageName;
            case 25:
                return ((CompanionMapTarget) value).activityName;
            case 28: {
                // A URL match with its access token masked: everything after "token=".
                String url = ((RegexMatch) value).value();
                int at = url.lastIndexOf("token=");
                return at < 0 ? url : url.substring(0, at + 6) + "\u2022\u2022\u2022";
            }
            case 29:
                // A path a runtime reset keeps, as logged.
                return ((KeptItem) value).path;
            default:
                throw new IllegalStateException("DispatchFunction kind " + this.kind);
        }
    }
}
