// Stands in for Flutter's engine JNI io.flutter.embedding.engine.FlutterJNI (the native engine
// cannot be had here): it keeps what the platform side hands to the engine (semantics actions,
// the display refresh rate, decoded image header sizes) where the host stand-in can read it.
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FlutterJNI {
    /** Header size (width, height) of each image generator, by its address. */
    public static final Map<Long, int[]> imageHeaderSizes = new ConcurrentHashMap<>();

    /** The display refresh rate the engine paces its frames with. */
    public static float refreshRateFPS = 60.0F;

    /** Semantics actions handed to the engine, in order. */
    public final List<SemanticsAction> semanticsActions = Collections.synchronizedList(new ArrayList<>());

    public FlutterJNI() {
    }

    /** Tells the engine the size read from an image's header for the image generator at the address. */
    public static void nativeImageHeaderCallback(long imageGeneratorAddress, int width, int height) {
        imageHeaderSizes.put(imageGeneratorAddress, new int[]{width, height});
    }

    public void setRefreshRateFPS(float refreshRateFPS) {
        FlutterJNI.refreshRateFPS = refreshRateFPS;
    }

    public void dispatchSemanticsAction(int nodeId, AccessibilityAction action) {
        dispatchSemanticsAction(nodeId, action, null);
    }

    /** Hands the action for the node to the engine; its arguments go encoded with the standard codec. */
    public void dispatchSemanticsAction(int nodeId, AccessibilityAction action, Object args) {
        ByteBuffer encodedArgs = args == null ? null : StandardMessageCodec.INSTANCE.encodeMessage(args);
        semanticsActions.add(new SemanticsAction(nodeId, action.value, encodedArgs));
    }

    /** One semantics action: the node, the action's value and its encoded arguments (or null). */
    public static final class SemanticsAction {
        public final int nodeId;
        public final int action;
        public final ByteBuffer encodedArgs;

        SemanticsAction(int nodeId, int action, ByteBuffer encodedArgs) {
            this.nodeId = nodeId;
            this.action = action;
            this.encodedArgs = encodedArgs;
        }
    }
}
