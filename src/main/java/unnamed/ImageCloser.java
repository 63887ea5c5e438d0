/*
 * A Consumer0 that closes the held camera frame when invoked, ignoring the callback value.
 */
package unnamed;

import androidx.camera.core.ImageProcessingUtil;

public final class ImageCloser implements Consumer0 {
    public final int kind;
    public final CameraFrame image;

    public ImageCloser(CameraFrame source, CameraFrame image, int kind) {
        this.kind = kind;
        this.image = image;
    }

    @Override
    public final void accept(CallbackValue value) throws Exception {
        AutoCloseable closeable = this.image;
        switch (this.kind) {
            case 0: {
                int count = ImageProcessingUtil.a;
                // Kind 0 tolerates a null frame; the default branch closes it directly, so a null
                // frame there throws NullPointerException.
                if (closeable != null) {
                    closeable.close();
                }
                return;
            }
            default: {
                int count = ImageProcessingUtil.a;
                closeable.close();
                return;
            }
        }
    }
}
