package unnamed;

import android.media.Image;
import android.media.ImageReader;

import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;

import kotlin.Unit;

public final class ImageAvailableListener implements ImageReader.OnImageAvailableListener {
    public final CompanionScreenProjectionService service;

    public ImageAvailableListener(CompanionScreenProjectionService service) {
        this.service = service;
    }

    @Override
    public final void onImageAvailable(ImageReader reader) {
        Image image = null;
        try {
            image = reader.acquireLatestImage();
        } catch (Exception ignore) {
        }
        if (image == null) return;
        synchronized (this.service.Z) {
            if (this.service.b() && reader == this.service.l0 && this.service.d0 && this.service.e0) {
                Image old = this.service.m0;
                if (old != null) old.close();
                this.service.m0 = image;
                this.service.n0 = System.currentTimeMillis();
            } else {
                image.close();
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
