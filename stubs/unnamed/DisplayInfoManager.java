// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the per-context display info: one instance per application context.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import android.content.Context;
import java.util.WeakHashMap;

public final class DisplayInfoManager {
    public static final DisplayInfoManager g = new DisplayInfoManager(null);

    public final Context context;
    private final WeakHashMap instances = new WeakHashMap();

    public DisplayInfoManager(Context context) {
        this.context = context;
    }

    /** The display info of the application context of context, made on first use. */
    public synchronized DisplayInfoManager j(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        DisplayInfoManager info = (DisplayInfoManager) this.instances.get(application);
        if (info == null) {
            info = new DisplayInfoManager(application);
            this.instances.put(application, info);
        }
        return info;
    }
}
