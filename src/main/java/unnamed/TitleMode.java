package unnamed;

/** How a rootless application window is taken: as the front window's title, or as a partial scan. */
public enum TitleMode {
    FRONT,
    PARTIAL
}
