// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the graph parameters of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class CameraGraphParameters {
    public final Object surfaceGraph;
    public final Object graphProcessor;
    public final Object scope;

    public CameraGraphParameters(Object surfaceGraph, Object graphProcessor, Object scope) {
        this.surfaceGraph = surfaceGraph;
        this.graphProcessor = graphProcessor;
        this.scope = scope;
    }
}
