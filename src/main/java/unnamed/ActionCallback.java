package unnamed;

import kotlin.jvm.functions.Function1;

/** Kind 28: an asset name to its path in the app's assets, through the engine's FlutterAssets. */
public final class ActionCallback implements Function1<Object, Object> {
    public final int kind;
    public final Object target;

    public ActionCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 28:
                return ((FlutterAssets) target).getAssetFilePathByName((String) arg);
            default:
                return null;
        }
    }
}
