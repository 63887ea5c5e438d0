// Stands in for Flutter's embedding role io.flutter.view.TextureRegistry: makes the surfaces that
// native code (a video player, the camera) draws into for the Flutter UI to show as textures.
package unnamed;

import android.view.Surface;

public interface TextureRegistry {
    /**
     * How long a surface lives: with {@code manual} it stays until the owner releases it.
     */
    enum SurfaceLifecycle {
        manual
    }

    SurfaceProducer createSurfaceProducer(SurfaceLifecycle lifecycle);

    /**
     * A surface with a texture id, sized by its owner.
     */
    interface SurfaceProducer {
        long id();

        void release();

        void setSize(int width, int height);

        int getWidth();

        int getHeight();

        Surface getSurface();

        void setCallback(Callback callback);

        /**
         * Asks the renderer to draw a new frame from the surface.
         */
        void scheduleFrame();

        /**
         * True when the texture applies the crop and rotation of the frames itself.
         */
        boolean handlesCropAndRotation();

        /**
         * Told when the renderer makes the surface available again or cleans it up.
         */
        interface Callback {
            default void onSurfaceAvailable() {
            }

            default void onSurfaceCleanup() {
            }
        }
    }
}
