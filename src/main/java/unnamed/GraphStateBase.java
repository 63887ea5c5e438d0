package unnamed;

/**
 * A state of a camera graph (starting, started, stopping, error), known by its name.
 */
public abstract class GraphStateBase {
    public final String name;

    public GraphStateBase(String name) {
        name.getClass();
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
