/*
 * Abstraction over an image reader: it exposes frame acquisition, the output surface, size,
 * format, capacity and an executor-bound frame listener.
 */
package unnamed;

import android.view.Surface;

import java.util.concurrent.Executor;

public interface ImageReaderProxy {
   void close();

   CameraFrame acquireLatestImage();

   Surface getSurface();

   int getHeight();

   int getWidth();

   int getImageFormat2();

   void clearImages();

   CameraFrame acquireNextImage2();

   void setOnImageAvailableListener2(ImageCallback listener, Executor executor);

   int getMaxImages2();
}
