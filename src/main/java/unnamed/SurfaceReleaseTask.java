/*
 * Runs one of three release actions on the object it is handed, chosen by the mode fixed at
 * construction, with the two stored objects cast to the types that mode expects. Mode 0 frees a
 * Surface and its texture. Other modes close a subscriber and pass its mapped surface to the
 * session's pipeline.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;

public final class SurfaceReleaseTask implements ObjectConsumer {
   public final int mode;
   public final Object first;
   public final Object second;

   public SurfaceReleaseTask(Object first, Object second, int mode) {
      this.mode = mode;
      this.first = first;
      this.second = second;
   }

   @Override
   public final void accept(Object o) {
      Object secondValue = this.second;
      Object firstValue = this.first;
      // mode 0 releases a surface and its texture; other modes detach a subscriber's surface from a session
      switch (this.mode) {
         case 0:
            Surface surface = (Surface)firstValue;
            SurfaceTexture texture = (SurfaceTexture)secondValue;
            // The argument is only cast, never used, so an argument of the wrong type fails here
            // before anything is released.
            FrameInfo frameInfo = (FrameInfo)o;
            surface.release();
            texture.release();
            return;
         case 1:
            CameraSessionA sessionA = (CameraSessionA)firstValue;
            Subscriber subscriberA = (Subscriber)secondValue;
            ConsumerWrapper consumerWrapperA = (ConsumerWrapper)o;
            subscriberA.close();
            // Removing the entry first means a repeat call for the same subscriber finds null and
            // skips releasing that surface twice.
            Surface surfaceA = (Surface)sessionA.surfaceMap.remove(subscriberA);
            if(surfaceA != null) {
               Pipeline pipelineA = sessionA.pipeline;
               Utils.verify(pipelineA.owner, true);
               Utils.requireValid(pipelineA.resource);
               pipelineA.releaseSurface(surfaceA, true);
            }
            break;
         // Any mode other than 0 or 1 lands here, so the first object must be a CameraSessionB.
         default:
            CameraSessionB sessionB = (CameraSessionB)firstValue;
            Subscriber subscriberB = (Subscriber)secondValue;
            ConsumerWrapper consumerWrapperB = (ConsumerWrapper)o;
            subscriberB.close();
            Surface surfaceB = (Surface)sessionB.surfaceMap.remove(subscriberB);
            if(surfaceB != null) {
               Pipeline pipelineB = sessionB.pipeline;
               Utils.verify(pipelineB.owner, true);
               Utils.requireValid(pipelineB.resource);
               pipelineB.releaseSurface(surfaceB, true);
            }
      }

   }
}
