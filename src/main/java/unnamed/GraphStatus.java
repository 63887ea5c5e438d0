/*
 * Two named graph state constants, STARTED and STARTING, each passing its label to GraphStateBase.
 */
package unnamed;

public final class GraphStatus extends GraphStateBase {
    public static final GraphStatus STARTED = new GraphStatus("GRAPH_STARTED");

    public static final GraphStatus STARTING = new GraphStatus("GRAPH_STARTING");

    public GraphStatus(String str) {
        super(str);
    }
}
