/*
 * Keeps optional background audio and location work in line with the service lifecycle, two saved
 * toggles and the runtime phase, and reports the result as a status map. attachService and
 * detachService bracket a service, and refresh turns the audio probe and location updates on or
 * off from the current state. Any change can be followed by refresh, which is idempotent: running
 * parts are left alone and the rest are released. getStatus only reads this state.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.util.Map;

public final class BackgroundProtection {

  public static BackgroundProtection instance;
  public final Context context;
  public final SharedPreferences preferences;
  public final AudioTrackProbe audioHolder;
  public final BackgroundLocationController locationManager;
  public DshService service;
  /**
   * Set by attachService and cleared by detachService; refresh keeps nothing running while it is
   * false.
   */
  public boolean serviceStarted;
  /**
   * While true, refresh treats the runtime as not running and releases audio and stops location.
   */
  public boolean suspended;
  /**
   * Kept from the last probe; getStatus reports it only while the audio toggle is on.
   */
  public boolean audioUnavailable;
  public boolean locationUnavailable;

  public BackgroundProtection(Context context) {
    this.context = context;
    preferences = context.getSharedPreferences(
        "dsh_background_protection", Context.MODE_PRIVATE);
    audioHolder = new AudioTrackProbe();

    // The controller is given a reference bound to this object's refresh().
    locationManager
        = new BackgroundLocationController(context,
            new LambdaDispatcher(2, this),
            new FunctionReferenceAdapter(
                0, this, BackgroundProtection.class,
                "refresh", "refresh()V", 0, 0));
  }

  public final void detachService(DshService service) {
    // Compared by identity, so a call for any service other than the attached one changes nothing.
    if (this.service != service) {
      return;
    }
    AudioTrackProbe ag = audioHolder;
    AudioTrack audioTrack = ag.audioTrack;
    if (audioTrack != null) {
      audioTrack.release();
    }
    ag.audioTrack = null;
    locationManager.stopUpdates(true);
    this.service = null;
    serviceStarted = false;
  }

  /** The service has started: protection follows the preferences from now on. */
  public final void attachService() {
    serviceStarted = true;
    refresh();
  }

  public final void refresh() {
    if (service == null) {
      return;
    }
    // All three must hold: the service started, protection not suspended, and the shared runtime
    // in the RUNNING phase.
    boolean pluginRunning
        = serviceStarted && !suspended
        && (DshRuntime.RUN_TOKEN.getInstance(context).phase
            == PluginState.RUNNING);
    if (pluginRunning
        && preferences.getBoolean("audio", false)) {
      // audioUnavailable is only updated on this branch and keeps its old value once audio is
      // released.
      audioUnavailable = !audioHolder.isAudioTrackUsable();
    } else {
      AudioTrackProbe ag = audioHolder;
      AudioTrack audioTrack = ag.audioTrack;
      if (audioTrack != null) {
        audioTrack.release();
      }
      ag.audioTrack = null;
    }
    if (pluginRunning && preferences.getBoolean("location", false)
        && locationManager.isLocationAvailable()
        && locationManager.hasPermissions()) {
      BackgroundLocationController manager
          = locationManager;
      // Updates are already running, so nothing is restarted and locationUnavailable keeps its
      // value.
      if (manager.activeProvider != null) {
        return;
      }
      locationUnavailable = !manager.startUpdates();
      return;
    }
    // Reached when any location condition fails, including a lost permission while updates are
    // active.
    locationManager.stopUpdates(true);
  }

  public final Map getStatus() {
    String authorization;
    String error;
    SharedPreferences prefs = preferences;
    AudioTrack audioTrack = audioHolder.audioTrack;
    ObjectPair locValue = new ObjectPair("supported", true);
    ObjectPair audioToggle = new ObjectPair(
        "audioEnabled", prefs.getBoolean("audio", false));
    ObjectPair locToggle = new ObjectPair(
        "locationEnabled", prefs.getBoolean("location", false));

    ObjectPair audioActiveEntry = new ObjectPair(
        "audioActive",
        audioTrack != null && audioTrack.getPlayState() == 3);

    BackgroundLocationController manager = locationManager;
    ObjectPair audioAuth = new ObjectPair(
        "locationActive",
        (manager.activeProvider != null) && manager.isLocationAvailable()
            && manager.hasPermissions());

    // Checked from strongest to weakest: full permission, then coarse location granted (0 is
    // PERMISSION_GRANTED), otherwise notDetermined.
    if (manager.hasPermissions()) {
      authorization = "authorizedAlways";
    } else if (manager.context.checkSelfPermission(
                   "android.permission.ACCESS_COARSE_LOCATION")
        == 0) {
      authorization = "authorizedWhenInUse";
    } else {
      authorization = "notDetermined";
    }
    ObjectPair audioError = new ObjectPair(
        "locationAuthorization", authorization);

    // Only one error is reported, in priority order: with both toggles on, location services off
    // and audio unavailable, the result is the services-disabled error.
    if (prefs.getBoolean("location", false)
        && !manager.isLocationAvailable()) {
      error = "android_background_location_services_disabled";
    } else {
      if (prefs.getBoolean("location", false) && locationUnavailable) {
        error = "android_background_location_unavailable";
      } else if (prefs.getBoolean("audio", false)
          && audioUnavailable) {
        error = "android_background_audio_unavailable";
      } else {
        error = null;
      }
    }

    return MapUtils.mapOf(locValue, audioToggle, locToggle,
        audioActiveEntry, audioAuth, audioError,
        new ObjectPair("error", error));
  }
}
