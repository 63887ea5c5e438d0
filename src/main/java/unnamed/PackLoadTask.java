package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import kotlin.jvm.functions.Function1;

/**
 * Loads a pet pack on the overlay's background thread: its pet.json from the app's assets
 * (assets/pets/<id>/), parsed by SpecParser, and a sprite loader scaled so the pet's content box
 * is as high as its size asks (dp times density). The result is taken on the main thread only
 * when no later load started (serial); a failed pack is remembered and not tried again unless
 * forced.
 */
public final class PackLoadTask implements Runnable {
    public final String packId;
    public final String size;
    public final float density;
    public final long serial;
    public final String key;

    public PackLoadTask(String packId, String size, float density, long serial, String key) {
        this.packId = packId;
        this.size = size;
        this.density = density;
        this.serial = serial;
        this.key = key;
    }

    @Override
    public final void run() {
        SheetBitmapLoader loader;
        try {
            OverlayHost host = PetOverlayController.overlay;
            String base = "assets/pets/" + packId + "/";
            PetTheme theme;
            try (InputStream input = host.open(base + "pet.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int read;
                while ((read = input.read(buffer)) > 0) {
                    bytes.write(buffer, 0, read);
                }
                theme = SpecParser.parseTheme(bytes.toString("UTF-8"));
            }
            Float custom = PetSizes.customHeight(size);
            float heightDp = custom != null ? custom.floatValue()
                    : "small".equals(size) ? PetSize.SMALL.height() : "large".equals(size) ? PetSize.LARGE.height() : PetSize.MEDIUM.height();
            FloatRect spec = theme.specBox;
            float scale = heightDp * density / Math.max(1.0F, spec.height);
            Function1 openStream = new Function1() {
                @Override
                public Object invoke(Object name) {
                    try {
                        return host.open(base + name);
                    } catch (Exception missing) {
                        return null;
                    }
                }
            };
            loader = new SheetBitmapLoader(theme, spec, scale, openStream, PetOverlayController.backgroundExecutor);
        } catch (Exception failed) {
            android.util.Log.w("DshPet", "pack " + packId + " failed", failed);
            loader = null;
        }
        SheetBitmapLoader loaded = loader;
        PetOverlayController.mainHandler.post(() -> {
            if (PetOverlayController.packLoadSerial != serial) {
                return;
            }
            PetOverlayController.requestedPackKey = null;
            if (loaded == null) {
                PetOverlayController.dismissedKeys.add(packId);
                return;
            }
            PetOverlayController.sprites = loaded;
            PetOverlayController.loadedPackKey = key;
            PetOverlayController.lastStateKey = null;
            PetOverlayController.syncState();
            PetOverlayController.INSTANCE.update();
        });
    }
}
