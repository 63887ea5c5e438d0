// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the per-context display info: one instance per application context.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

import android.content.Context;
import java.util.WeakHashMap;

public final class l60 {
    public static final l60 g = new l60(null);

    public final Context context;
    private final WeakHashMap instances = new WeakHashMap();

    public l60(Context context) {
        this.context = context;
    }

    /** The display info of the application context of context, made on first use. */
    public synchronized l60 j(Context context) {
        Context application = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        l60 info = (l60) this.instances.get(application);
        if (info == null) {
            info = new l60(application);
            this.instances.put(application, info);
        }
        return info;
    }
}
