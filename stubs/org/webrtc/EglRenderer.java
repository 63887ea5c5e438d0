// Stand-in for org.webrtc.EglRenderer (WebRTC, not served): a renderer's frame and render
// listeners and its EGL surface; the static methods are the steps its render thread runs.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class EglRenderer {
    public interface FrameListener {
        void onFrame(android.graphics.Bitmap frame);
    }

    public interface RenderListener {
        void onFrameRendered(VideoFrame frame);
    }

    public final List<FrameListener> frameListeners = new ArrayList<>();
    public final List<RenderListener> renderListeners = new ArrayList<>();
    public boolean surfaceReleased;
    public boolean released;

    /** Releases the EGL surface, then runs the completion callback. */
    public static void a(EglRenderer renderer, Runnable completion) {
        renderer.surfaceReleased = true;
        if (completion != null) {
            completion.run();
        }
    }

    /** Releases the renderer and drops its listeners; the waiting caller is let go. */
    public static void d(EglRenderer renderer, CountDownLatch latch) {
        renderer.released = true;
        renderer.surfaceReleased = true;
        renderer.frameListeners.clear();
        renderer.renderListeners.clear();
        latch.countDown();
    }

    /** Lets the waiting caller go, then removes the frame listener. */
    public static void f(EglRenderer renderer, CountDownLatch latch, FrameListener listener) {
        latch.countDown();
        renderer.frameListeners.remove(listener);
    }

    /** Lets the waiting caller go, then removes the render listener. */
    public static void b(EglRenderer renderer, CountDownLatch latch, RenderListener listener) {
        latch.countDown();
        renderer.renderListeners.remove(listener);
    }
}
