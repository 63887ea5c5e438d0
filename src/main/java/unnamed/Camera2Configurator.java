/*
 * Fills a capture builder from an options source for a Camera2 capture. When session settings are
 * present, they supply the template type, template id, capture options, option values and
 * surfaces. Explicit Camera2 options then override the template id and add a capture callback.
 * Finally, a handler run through the source fills a config builder, whose options become a camera
 * factory on the builder. Without session settings, the template id falls back to -1 and the
 * capture list is built from empty options.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Camera2Configurator {
    public static final Camera2Configurator DEFAULT_INSTANCE = new Camera2Configurator();

    public void configure(OptionsSource optionsSource, CaptureBuilder captureBuilder) {
        SessionSettings sessionSettings = (SessionSettings) optionsSource.retrieveOption(
                OptionsSource.SESSION_SETTINGS, null);
        MutableOptions empty = MutableOptions.EMPTY;
        ConfigOption templateOption = SessionSettings.DEFAULT_TEMPLATE;
        HashSet surfaces = new HashSet();
        CaptureList captureList = CaptureList.empty();
        ArrayList callbacks = new ArrayList();
        OptionsMap emptyOptions = OptionsBundle.emptyBundle();
        ArrayList surfaceList = new ArrayList(surfaces);
        MutableOptions defaultOptions = MutableOptions.fromList(captureList);
        ArrayList callbackList = new ArrayList(callbacks);
        OptionsMap sharedEmpty = OptionsMap.EMPTY;
        // Entries are copied one by one into a new ArrayMap, so the resulting options map does not
        // share the empty bundle's map.
        ArrayMap copiedValues = new ArrayMap();
        ArrayMap values = emptyOptions.values;
        for (String key : (Set<String>) values.keySet()) {
            copiedValues.put(key, values.get(key));
        }
        OptionsMap defaultOptionsMap = new OptionsMap(copiedValues);
        int templateId = -1;
        new SessionSettings(surfaceList, defaultOptions, -1, callbackList, defaultOptionsMap);
        if (sessionSettings != null) {
            templateId = sessionSettings.templateId;
            captureBuilder.setTemplateType(sessionSettings.templateType);
            empty = sessionSettings.options;
            OptionsMap optionsMap = sessionSettings.optionsMap;
            ((OptionsBundle) captureBuilder.options).values.putAll((Map) optionsMap.values);
            Iterable targets = Collections.unmodifiableList(sessionSettings.surfaces);
            for (SurfaceTarget target : (Iterable<SurfaceTarget>) targets) {
                ((HashSet) captureBuilder.surfaces).add(target);
            }
        }
        captureBuilder.captureList = CaptureList.fromConfig(empty);
        new Camera2Keys(optionsSource);

        Object retrieveOption = optionsSource
                .retrieveOption(Camera2Keys.TEMPLATE_ID, Integer.valueOf(templateId));
        captureBuilder.templateId = ((Number) retrieveOption).intValue();
        CameraCaptureSession.CaptureCallback callback = (CameraCaptureSession.CaptureCallback) optionsSource
                .retrieveOption(Camera2Keys.CAPTURE_CALLBACK, null);
        if (callback != null) {
            captureBuilder.addCallback(new CallbackAdapter(callback));
        }
        CameraConfigBuilder cameraConfigBuilder = new CameraConfigBuilder(2);

        optionsSource.execute(new PetOverlayHandler(cameraConfigBuilder, optionsSource, 0));
        // The bundle is read right after execute returns, so only options the handler has added by
        // then reach the factory.
        MutableOptions collected = MutableOptions.fromList(cameraConfigBuilder.optionsBundle);
        captureBuilder.addFactory(new CameraFactory(collected));
    }
}
