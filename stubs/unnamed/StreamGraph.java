// Stands in for a piece of CameraX's camera pipe (androidx.camera.camera2.pipe and its
// integration; not served) that the shrinker left under this name: the stream graph of a camera graph.
// BertWordPieceTokenizer's dependency providers build and wire it.

package unnamed;

public final class StreamGraph {
    public final Object graphProcessor;
    public final Object metadata;
    public final Object imageSources;
    public final Object requestListener;

    public StreamGraph(Object graphProcessor, Object metadata, Object imageSources, Object requestListener) {
        this.graphProcessor = graphProcessor;
        this.metadata = metadata;
        this.imageSources = imageSources;
        this.requestListener = requestListener;
    }
}
