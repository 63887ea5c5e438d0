// Stands in for Flutter's embedding role io.flutter.view.AccessibilityBridge: it speaks for the
// Flutter view to Android's accessibility services, sending the events the flutter/accessibility
// channel asks for from the view that hosts the Flutter content (its virtual nodes by id).
package unnamed;

import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;

public final class AccessibilityBridge {
    /** The view that hosts the Flutter content and reports for its virtual nodes. */
    public final View rootAccessibilityView;

    public AccessibilityBridge(View rootAccessibilityView) {
        this.rootAccessibilityView = rootAccessibilityView;
    }

    /** An event of {@code eventType} from the virtual node {@code virtualViewId} of the root view. */
    public AccessibilityEvent obtainAccessibilityEvent(int virtualViewId, int eventType) {
        AccessibilityEvent event = AccessibilityEvent.obtain(eventType);
        event.setPackageName(rootAccessibilityView.getContext().getPackageName());
        event.setSource(rootAccessibilityView, virtualViewId);
        return event;
    }

    /** Sends an event of {@code eventType} from the virtual node {@code virtualViewId}. */
    public void sendAccessibilityEvent(int virtualViewId, int eventType) {
        sendAccessibilityEvent(obtainAccessibilityEvent(virtualViewId, eventType));
    }

    /** Hands the event to the view's parent, as a view does, while accessibility is on. */
    public void sendAccessibilityEvent(AccessibilityEvent event) {
        AccessibilityManager manager = rootAccessibilityView.getContext().getSystemService(AccessibilityManager.class);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        ViewParent parent = rootAccessibilityView.getParent();
        if (parent != null) {
            parent.requestSendAccessibilityEvent(rootAccessibilityView, event);
        }
    }
}
