/*
 * Holds the settings for one capture session: a list of capture entries, three further lists, a
 * CaptureSettings object, an optional input configuration, a session type and an optional bundle.
 * createDefault builds an instance with every list empty, and flattenCallbacks turns the capture
 * entries into one flat read-only list of surfaces.
 */
package unnamed;

import android.hardware.camera2.params.InputConfiguration;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public final class CaptureSessionConfig {
   public static final List TEMPLATE_TYPES = Arrays.asList(1, 5, 3);
   public final List deviceStateCallbacks;
   public final List sessionStateCallbacks;
   public final ResultCallback2 template;
   public final OutputEntry bundle;
   public final CaptureSettings sessionConfig;
   public final ArrayList captureConfigs;
   public final List outputConfigs;
   public final InputConfiguration inputConfiguration;
   public final int sessionType;

   public CaptureSessionConfig(
      ArrayList captureConfigs,
      ArrayList surfaces,
      ArrayList deferredSurfaces,
      ArrayList outputConfigs,
      CaptureSettings sessionConfig,
      ResultCallback2 template,
      InputConfiguration inputConfiguration,
      int sessionType,
      OutputEntry bundle
   ) {
      // captureConfigs keeps the caller's own list. The next three lists are wrapped by
      // Collections.unmodifiableList, which makes read-only views rather than copies, so later
      // changes the caller makes to those lists still show through.
      this.captureConfigs = captureConfigs;
      this.deviceStateCallbacks = Collections.unmodifiableList(surfaces);
      this.sessionStateCallbacks = Collections.unmodifiableList(deferredSurfaces);
      this.outputConfigs = Collections.unmodifiableList(outputConfigs);
      this.template = template;
      this.sessionConfig = sessionConfig;
      this.inputConfiguration = inputConfiguration;
      this.sessionType = sessionType;
      this.bundle = bundle;
   }

   /**
    * Builds every part fresh and empty, with session type 0 and a null template, input
    * configuration and bundle.
    */
   public static CaptureSessionConfig createDefault() {
      ArrayList captureConfigs = new ArrayList();
      ArrayList surfaces = new ArrayList(0);
      ArrayList deferredSurfaces = new ArrayList(0);
      ArrayList outputConfigs = new ArrayList(0);
      HashSet surfaceSet = new HashSet();
      MutableOptions options = MutableOptions.create();
      ArrayList callbacks = new ArrayList();
      TagMap tags = MutableTags.create();
      ArrayList surfaceList = new ArrayList(surfaceSet);
      OptionConverter optionsView = OptionConverter.copyOf(options);
      ArrayList callbackList = new ArrayList(callbacks);
      TagMap emptyTags = TagMap.EMPTY;
      ArrayMap tagCopy = new ArrayMap();
      ArrayMap<String, Object> tagEntries = tags.entries;

      // Copies each tag entry into a separate ArrayMap, so the TagMap built below does not share
      // the map of the mutable tags object.
      for (String key : tagEntries.keySet()) {
         tagCopy.put(key, tagEntries.get(key));
      }

      TagMap tagMap = new TagMap(tagCopy);
      CaptureSettings settings = new CaptureSettings(surfaceList, optionsView, -1, callbackList, tagMap);
      return new CaptureSessionConfig(captureConfigs, surfaces, deferredSurfaces, outputConfigs, settings, null, null, 0, null);
   }

   public final List flattenCallbacks() {
      ArrayList callbacks = new ArrayList();

      // Each entry must be an OutputEntry, or the cast throws ClassCastException. Its main surface
      // goes first and its shared surfaces follow in list order, so two entries with one shared
      // surface each give four items.
      for (Object entry : this.captureConfigs) {
         OutputEntry config = (OutputEntry) entry;
         callbacks.add(config.surface);

         for (SurfaceHandle callback : (List<SurfaceHandle>) config.sharedSurfaces) {
            callbacks.add(callback);
         }
      }

      return Collections.unmodifiableList(callbacks);
   }
}
