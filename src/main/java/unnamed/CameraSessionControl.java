/*
 * Binds a CameraControlState to a FeedSource session and a ListenerBroadcaster, and tears both
 * down on reset. setCallback stores the session and, when it is non-null, re-registers the camera
 * with the configured value and attaches it. reset first fails any pending completers under the
 * camera's lock, then unregisters the camera from the broadcaster.
 */
package unnamed;

import kotlinx.coroutines.CompletableDeferred;

import kotlin.Unit;

public final class CameraSessionControl implements CallbackHolder {
   public final ControlOptions config;
   public final ListenerBroadcaster controlUpdater;
   public final CameraControlState camera;
   public FeedSource session;


   public CameraSessionControl(CameraControlState camera, ControlOptions config, ListenerBroadcaster controlUpdater) {
      this.camera = camera;
      this.config = config;
      this.controlUpdater = controlUpdater;
   }

   @Override
   public final void setCallback(FeedSource session) {
      this.session = session;
      // A null session only clears the field; registration and attachment are left as they were.
      if(session != null) {
         ListenerBroadcaster updater = this.controlUpdater;
         CameraControlState camera = this.camera;
         updater.unregister(camera);
         updater.register(camera, this.config.value);
         camera.attach(session, false);
      }

   }

   @Override
   public final void reset() {
      CameraControlState camera = this.camera;
      synchronized(camera.lock) {
         // Each completer is cleared from the camera before it is failed, and each gets its own
         // SpecError.
         CompletableDeferred completer = camera.activeCompleter;
         if (completer != null) {
            camera.activeCompleter = null;
            completer.completeExceptionally(new SpecError("The camera control has became inactive."));
         }

         completer = camera.queuedCompleter;
         if (completer != null) {
            camera.queuedCompleter = null;
            completer.completeExceptionally(new SpecError("The camera control has became inactive."));
         }

         Unit unit = Unit.INSTANCE;
      }

      // Unregistering happens outside the lock, after both completers are failed.
      this.controlUpdater.unregister(this.camera);
   }
}
