package unnamed;

import kotlin.jvm.functions.Function1;

/** An app as the tool answers name it: "label · package" (kind 21, the only one its callers use). */
public final class AppFormatter implements Function1 {
    public final int kind;

    public AppFormatter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object app) {
        AppInfo info = (AppInfo) app;
        return info.label + " \u00b7 " + info.identity.packageName;
    }
}
