/*
 * Enum of four preview targets, from NO_TARGET to the two platform-view variants.
 */
package unnamed;

public enum PreviewTarget {
    NO_TARGET,
    FRAMEWORK_CLIENT,
    VIRTUAL_DISPLAY_PLATFORM_VIEW,
    PHYSICAL_DISPLAY_PLATFORM_VIEW;

    PreviewTarget() {
    }
}
