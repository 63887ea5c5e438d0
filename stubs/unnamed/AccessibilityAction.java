// Stands in for Flutter's io.flutter.view.AccessibilityBridge.Action: a semantics action, known to
// the engine by its value (a bit flag).
package unnamed;

public final class AccessibilityAction {
    public final int value;

    public AccessibilityAction(int value) {
        this.value = value;
    }
}
