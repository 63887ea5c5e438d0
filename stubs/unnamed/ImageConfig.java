// Stands in for CameraX's ImageOutputConfig (androidx.camera.core.impl): a use case's output options.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class ImageConfig {
    public static final String ROTATION_KEY = "camerax.core.imageOutput.targetRotation";
    public static final String SIZE_KEY = "camerax.core.imageOutput.targetResolution";

    private final Map<String, Object> options = new HashMap<>();

    public final void setOption(String key, Object value) {
        options.put(key, value);
    }

    public final Object getOption(String key, Object defaultValue) {
        return options.containsKey(key) ? options.get(key) : defaultValue;
    }

    /** The target rotation (a Surface.ROTATION_* value), or [defaultRotation] when unset. */
    public final int getRotation(int defaultRotation) {
        Object rotation = options.get(ROTATION_KEY);
        return rotation instanceof Integer ? (Integer) rotation : defaultRotation;
    }
}
