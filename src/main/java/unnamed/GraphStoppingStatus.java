/*
 * Defines the single shared GRAPH_STOPPING state, passing its name to GraphStateBase.
 */
package unnamed;

public final class GraphStoppingStatus extends GraphStateBase {

    public static final GraphStoppingStatus GRAPH_STOPPING;

    public GraphStoppingStatus(String name) {
        super(name);
    }

    static {
        GRAPH_STOPPING = new GraphStoppingStatus("GRAPH_STOPPING");
    }
}
