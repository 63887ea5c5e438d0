/*
 * Callback that reacts to values pushed by the camera controller, choosing its behaviour by kind.
 * Kind 0 takes a rotation as an Integer. When that rotation differs from the use-case group's
 * current config, it rewrites the pending options, swaps the target resolution on a quarter turn,
 * rebuilds the config and refreshes. Every other kind takes a CameraState. On OPEN it starts the
 * controller's proximity listener and replays the last reading. On any state other than OPEN or
 * OPENING it stops that listener. Both branches return Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.util.Size;

import kotlin.Unit;

public final class CameraStateHandler implements Function1 {

    public final int kind;
    public final CameraController controller;

    public CameraStateHandler(CameraController controller, int kind) {
        this.kind = kind;
        this.controller = controller;
    }

    @Override
    public final Object invoke(Object value) {

        switch (this.kind) {
            case 0:
               {
               // The kind 0 value must be an Integer, or the cast throws.
               int degrees = (Integer) value;
               UseCaseGroup useCaseGroup = this.controller.useCaseGroup;
               if (useCaseGroup != null) {
                  boolean needsRefresh = true;
                  // A rotation of -1 is treated as unset. An unset current rotation never matches,
                  // so it always leads to an update.
                  int currentRotation = ((CaptureOptions) useCaseGroup.config).getInt(-1);
                  if (currentRotation != -1 && currentRotation == degrees) {
                    needsRefresh = false;
                  } else {
                     // Edits start from the pending options, not the live config. Later steps read
                     // the rotation from the pending options as well.
                     OptionsBuilder builder = useCaseGroup.newBuilder(useCaseGroup.pending);
                     CaptureOptions pendingOptions = (CaptureOptions) builder.getTrackGroups();
                     int oldRotation = pendingOptions.getInt(-1);

                     if (oldRotation == -1 || oldRotation != degrees) {
                        UseCaseBuilder useCaseBuilder = (UseCaseBuilder) builder;
                        // Modes 0 and 1 set only ROTATION; every other mode also sets
                        // TARGET_ROTATION to the same value.
                        switch (useCaseBuilder.mode) {
                           case 0:
                              useCaseBuilder.config.set(CaptureOptions.ROTATION, degrees);
                              break;
                           case 1:
                              useCaseBuilder.config.set(CaptureOptions.ROTATION, degrees);
                              break;
                           default:
                              MutableOptions optionsToUpdate = useCaseBuilder.config;
                              optionsToUpdate.set(CaptureOptions.ROTATION, degrees);
                              optionsToUpdate.set(CaptureOptions.TARGET_ROTATION, degrees);
                              break;
                        }
                     }
                     // The resolution swap needs both rotations to be set and different.
                     if (oldRotation != -1 && degrees != -1 && oldRotation != degrees) {
                        int oldDeg = RotationUtil.toDegrees(oldRotation);
                        // After conversion to degrees, a difference of 90 or 270 flips
                        // orientation. For example, 0 to 90 gives 90 % 180 = 90 and swaps. Going
                        // from 0 to 180 gives 0 and keeps the size.
                        boolean orientationSwap = Math.abs(RotationUtil.toDegrees(degrees) - oldDeg) % 180 == 90;
                        if (orientationSwap) {
                           Size targetRes = (Size) pendingOptions.get(CaptureOptions.TARGET_RESOLUTION, null);
                           if (targetRes != null) {
                              UseCaseBuilder useCaseBuilder = (UseCaseBuilder) builder;
                              // Width and height are exchanged, so a 1920x1080 target becomes
                              // 1080x1920.
                              Size swappedSize = new Size(targetRes.getHeight(), targetRes.getWidth());
                              switch (useCaseBuilder.mode) {
                                 case 0:
                                    useCaseBuilder.config.set(CaptureOptions.TARGET_RESOLUTION, swappedSize);
                                    break;
                                 case 1:
                                    useCaseBuilder.config.set(CaptureOptions.TARGET_RESOLUTION, swappedSize);
                                    break;
                                 default:
                                    useCaseBuilder.config.set(CaptureOptions.TARGET_RESOLUTION, swappedSize);
                                    break;
                              }
                           }
                        }
                     }
                     // The edited options become the new pending set whether or not anything
                     // changed in them.
                     useCaseGroup.pending = builder.getTrackGroups();
                     PublicBuilder activeUseCase = useCaseGroup.findActive();
                     // With no active use case, the config is the pending options unchanged.
                     // Otherwise it is rebuilt from the active state, base and overrides.
                     if (activeUseCase == null) {
                        useCaseGroup.config = useCaseGroup.pending;
                     } else {
                        useCaseGroup.config = useCaseGroup.buildOptions(activeUseCase.getState(), useCaseGroup.base, useCaseGroup.overrides);
                     }
                  }
                  // Reached with true only when the rotation differed, so an unchanged rotation
                  // causes no refresh.
                  if (needsRefresh) {
                     useCaseGroup.refresh();
                  }
               }

               return Unit.INSTANCE;
               }
            default:
               {
                // Every kind other than 0 expects a CameraState here.
                CameraState cameraState = (CameraState) value;
                if (cameraState.type == CameraStateType.OPEN) {
                    ProximityListener proximity = this.controller.proximity;
                    if (proximity != null) {
                        SensorManager sensorManager = proximity.sensorManager;
                        // nearState holds registerListener's result, so it guards against
                        // registering twice and records whether registration succeeded.
                        if (!proximity.nearState && sensorManager != null) {
                            Sensor sensor = sensorManager.getDefaultSensor(5); // Sensor.TYPE_LIGHT
                            if (sensor != null) {
                                proximity.nearState = sensorManager.registerListener(proximity, sensor, 3);
                            }
                        }
                        // Clearing lastSent first means a non-null cached reading always differs
                        // from it. The last reading is therefore re-sent on every OPEN.
                        proximity.lastSent = null;
                        Boolean lastValue = proximity.lastValue;
                        if (lastValue != null) {
                            boolean isNear = lastValue;
                            if (!lastValue.equals(proximity.lastSent)) {
                                proximity.lastSent = lastValue;
                                // The callback receives the cached reading and a ProximityChange
                                // that wraps the listener, the same boolean and 0.
                                proximity.callback.invoke(lastValue, new ProximityChange(proximity, isNear, 0));
                            }
                        }
                    }
                } else if (!cameraState.type.equals(CameraStateType.OPENING)) {
                    // OPENING leaves the listener untouched; every other non-OPEN state
                    // unregisters it.
                    ProximityListener proximity = this.controller.proximity;
                    if (proximity != null && proximity.nearState) {
                        SensorManager sensorManager = proximity.sensorManager;
                        if (sensorManager != null) {
                            sensorManager.unregisterListener(proximity);
                        }

                        // Reset so the next OPEN registers the listener again.
                        proximity.nearState = false;
                    }
                }

               return Unit.INSTANCE;
               }
         }
      }
}
