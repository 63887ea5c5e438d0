package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/** Opens the pet packs' files, which the Flutter app ships in its assets. */
public final class OverlayHost {
    public final Context context;
    public final ActionCallback assetPath;

    public OverlayHost(Context context, ActionCallback assetPath) {
        this.context = context;
        this.assetPath = assetPath;
    }

    /** An asset by its Flutter key (for example assets/pets/fox/pet.json). */
    public final InputStream open(String key) throws IOException {
        return context.getAssets().open((String) assetPath.invoke(key));
    }
}
