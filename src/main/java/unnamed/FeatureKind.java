package unnamed;

/** The kind of a camera feature; a group holds at most one feature of each kind. */
public enum FeatureKind {
    DYNAMIC_RANGE,
    FPS_RANGE,
    VIDEO_STABILIZATION,
    IMAGE_FORMAT,
    RECORDING_QUALITY
}
