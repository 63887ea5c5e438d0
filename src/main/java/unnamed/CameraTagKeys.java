package unnamed;

import java.util.HashMap;

public abstract class CameraTagKeys {
    public static final TagKey TAG_BUNDLE;
    public static final TagKey USE_CASE_CAMERA_STATE;

    static {
        // Makes sure TagKey's shared registry is initialised before the keys are created.
        HashMap registry = TagKey.REGISTRY;
        TAG_BUNDLE = TagKeyFactory.create("camerax.tag_bundle", TypeKeys.of(TagMap.class));
        USE_CASE_CAMERA_STATE = TagKeyFactory.create("use_case_camera_state.tag", TypeKeys.of(Integer.class));
    }
}
