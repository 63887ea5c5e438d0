// Stands in for Flutter's embedding role io.flutter.view.AccessibilityBridge's message handler
// (what the bridge sets on the flutter/accessibility channel): the bridge that carries the
// channel's announcements, taps, long presses, focus changes and tooltips to Android.
package unnamed;

public final class AccessibilityMessageHandler {
    public final AccessibilityBridge bridge;

    public AccessibilityMessageHandler(AccessibilityBridge bridge) {
        this.bridge = bridge;
    }
}
