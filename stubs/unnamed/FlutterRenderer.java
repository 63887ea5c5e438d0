// Stands in for Flutter's embedding role io.flutter.embedding.engine.renderer.FlutterRenderer, as
// the engine's TextureRegistry: each surface producer is backed by a SurfaceTexture.
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import java.util.concurrent.atomic.AtomicLong;

public final class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextTextureId = new AtomicLong(0L);

    @Override
    public SurfaceProducer createSurfaceProducer(SurfaceLifecycle lifecycle) {
        return new SurfaceTextureSurfaceProducer(nextTextureId.getAndIncrement());
    }

    private static final class SurfaceTextureSurfaceProducer implements SurfaceProducer {
        private final long id;
        private final SurfaceTexture surfaceTexture = new SurfaceTexture(false);
        private Surface surface;
        private int requestedBufferWidth;
        private int requestedBufferHeight;
        private boolean released;

        SurfaceTextureSurfaceProducer(long id) {
            this.id = id;
        }

        @Override
        public long id() {
            return id;
        }

        @Override
        public void release() {
            if (released) {
                return;
            }
            released = true;
            if (surface != null) {
                surface.release();
                surface = null;
            }
            surfaceTexture.release();
        }

        @Override
        public void setSize(int width, int height) {
            requestedBufferWidth = width;
            requestedBufferHeight = height;
            surfaceTexture.setDefaultBufferSize(width, height);
        }

        @Override
        public int getWidth() {
            return requestedBufferWidth;
        }

        @Override
        public int getHeight() {
            return requestedBufferHeight;
        }

        @Override
        public Surface getSurface() {
            if (surface == null) {
                surface = new Surface(surfaceTexture);
            }
            return surface;
        }

        /**
         * A manual surface is never cleaned up or remade by the renderer, so there is nothing to
         * tell the callback.
         */
        @Override
        public void setCallback(Callback callback) {
        }

        /**
         * No Flutter frame pipeline runs here: the frames stay in the SurfaceTexture and nothing
         * is drawn from them.
         */
        @Override
        public void scheduleFrame() {
        }

        @Override
        public boolean handlesCropAndRotation() {
            return true;
        }
    }
}
