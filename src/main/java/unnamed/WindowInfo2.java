package unnamed;

/** A window listed in a {@link NodeSnapshot}, by its id (null or blank when it has none). */
public final class WindowInfo2 {
    public final String id;

    public WindowInfo2(String id) {
        this.id = id;
    }
}
