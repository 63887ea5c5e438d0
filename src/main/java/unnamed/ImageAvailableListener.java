/*
 * Keeps only the newest frame from the projection service's ImageReader and hands it to the
 * service under the service's image lock.
 */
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
            // A failure to acquire is ignored and handled the same as having no image.
            image = reader.acquireLatestImage();
        } catch (Exception ignore) {
        }
        if (image == null) return;
        synchronized (this.service.imageLock) {
            // Frames from a stale reader, or that arrive while the service is not ready or not
            // capturing, are closed at once so the reader's buffers are released.
            if (this.service.ready && reader == this.service.imageReader && this.service.capturing) {
                Image old = this.service.latestImage;
                // The service holds at most one image. The previous one is closed before it is
                // replaced, and the time and frame counter are updated along with it.
                if (old != null) old.close();
                this.service.latestImage = image;
                this.service.latestImageTime = System.currentTimeMillis();
                this.service.latestFrameId++;
            } else {
                image.close();
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
