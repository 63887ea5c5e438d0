package unnamed;

/** Where the supported stream sizes come from: the capture-session tables or the feature-combination table. */
public enum SizeSource {
    CAPTURE_SESSION_TABLES,
    FEATURE_COMBINATION_TABLE
}
