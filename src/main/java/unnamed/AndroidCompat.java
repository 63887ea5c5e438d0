/*
 * Static helpers that each forward to one Android framework call, mostly newer-API builder
 * options, media buffer readers and writers, and service start and bind calls, adding fixed extra
 * values. The class has only static members and keeps no state, so call order does not matter.
 */
package unnamed;

import android.app.AppOpsManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.hardware.HardwareBuffer;
import android.hardware.biometrics.BiometricPrompt;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.ImageReader;
import android.media.ImageWriter;
import android.net.InetAddresses;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Surface;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.phone.CompanionScreenProjectionService;
import io.github.taldafen.dsh_app.runtime.DshService;

import java.net.InetAddress;
import java.util.concurrent.Executor;

public abstract class AndroidCompat {
  /**
   * PRIVATE-format buffers are opaque and cannot be mapped by the CPU. At most 7 images may be
   * acquired at once, and the usage flag lets the GPU sample them as textures.
   */
  public static ImageReader createImageReader(int width, int height) {
    return ImageReader.newInstance(
        width,
        height,
        ImageFormat.PRIVATE,
        /* maxImages= */ 7,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE);
  }

  /**
   * Returns the app-op mode for usage-stats access for this uid and package instead of throwing
   * when the check fails. Callers compare the result with the AppOpsManager MODE_ constants.
   */
  public static int checkUsageStatsOp(AppOpsManager appOpsManager, int uid, String packageName) {
    return appOpsManager.unsafeCheckOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, uid, packageName);
  }

  /**
   * Unlike createImageReader, these buffers hold 8-bit RGBA pixels and allow 3 images in flight.
   * The GPU may both render into them and sample them.
   */
  public static ImageReader createRgbaImageReader(int width, int height) {
    return ImageReader.newInstance(
        width,
        height,
        PixelFormat.RGBA_8888,
        3,
        HardwareBuffer.USAGE_GPU_SAMPLED_IMAGE | HardwareBuffer.USAGE_GPU_COLOR_OUTPUT);
  }

  /**
   * With maxImages 1, only one image can be dequeued from the writer until it is queued back to
   * the surface.
   */
  public static ImageWriter createImageWriter(int format, Surface surface) {
    return ImageWriter.newInstance(surface, /* maxImages= */ 1, format);
  }

  /**
   * Content URI of the Downloads collection on the primary external volume, for MediaStore inserts
   * and queries.
   */
  public static Uri getDownloadsContentUri() {
    return MediaStore.Downloads.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
  }

  public static InetAddress parseEmptyAddress() {
    return InetAddresses.parseNumericAddress("");
  }

  /**
   * The identifier takes part in Intent.filterEquals, so intents that differ only by it stay
   * distinct, for example as separate PendingIntents.
   */
  public static void setIntentIdentifier(Intent intent, String identifier) {
    intent.setIdentifier(identifier);
  }

  public static void setBiometricConfirmationRequired(BiometricPrompt.Builder builder, boolean required) {
    builder.setConfirmationRequired(required);
  }

  public static void allowCaptureByAll(AudioAttributes.Builder builder) {
    builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
  }

  public static void setOffloadedPlaybackEnabled(AudioTrack.Builder builder, boolean enabled) {
    builder.setOffloadedPlayback(enabled);
  }

  /**
   * Both companion services pass the same notification id. The special-use type must also be
   * declared for the service in the manifest.
   */
  public static void startAlwaysOnForeground(CompanionAlwaysOnService service, Notification notification) {
    service.startForeground(
        1129270608,
        notification,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE);
  }

  public static void startProjectionForeground(
      CompanionScreenProjectionService service, Notification notification) {
    service.startForeground(
        1129270608,
        notification,
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
  }

  /**
   * The caller chooses the foreground type, and it must be one the manifest declares for this
   * service.
   */
  public static void startDshForeground(DshService service, Notification notification, int foregroundType) {
    service.startForeground(3080, notification, foregroundType);
  }

  /**
   * Connection callbacks run on the given executor instead of the main thread. The method returns
   * false when the bind could not be started.
   */
  public static boolean bindServiceWithExecutor(
      Context context, Intent intent, Executor executor, ServiceConnection connection) {
    return context.bindService(intent, 4225, executor, connection);
  }
}
