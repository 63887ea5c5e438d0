package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Answers the "flutter/keyboard" channel: "getKeyboardState" gets the keys held down, from the
 * keyboard state source the channel's target holds; with none set, an empty map.
 */
public final class KeyboardMethodHandler implements MethodCallHandler {
    public final TaggedHandler channel;

    public KeyboardMethodHandler(TaggedHandler channel) {
        this.channel = channel;
    }

    /** Gives the pressed keys, physical key to logical key. */
    public interface KeyboardStateSource {
        Map getKeyboardState();
    }

    @Override
    public final void onMethodCall(MethodCall call, ResultCallback5 result) {
        Object source = channel.target;
        if (!(source instanceof KeyboardStateSource)) {
            result.success(new HashMap());
            return;
        }
        if (call.method.equals("getKeyboardState")) {
            result.success(((KeyboardStateSource) source).getKeyboardState());
        } else {
            result.notImplemented();
        }
    }
}
