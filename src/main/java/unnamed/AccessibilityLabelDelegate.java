/*
 * Exposes one custom accessibility action on a host view, with its label drawn from a supplier.
 * The action is offered and handled only while that supplier returns a non-null label. Both the
 * offer and the handling call labelSupplier each time, so the label can change between calls
 * without rebuilding the delegate.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

public final class AccessibilityLabelDelegate extends View.AccessibilityDelegate {
    public final Function0 clickAction;
    public final Function0 labelSupplier;

    public AccessibilityLabelDelegate(Function0 labelSupplier, Function0 clickAction) {
        this.labelSupplier = labelSupplier;
        this.clickAction = clickAction;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(host, info);

        // The label is read fresh on every node build, so a supplier that starts returning null
        // removes the action from the next node info.
        CharSequence label = (CharSequence) labelSupplier.invoke();
        if (label != null) {
            // custom accessibility action id
            info.addAction(
                    new AccessibilityNodeInfo.AccessibilityAction(2131230872, label));
        }
    }

    @Override
    public boolean performAccessibilityAction(View host, int action, Bundle args) {
        // The supplier is checked again here, so a stale action request made after the label
        // became null falls through to the default handling.
        if (action == 2131230872 && labelSupplier.invoke() != null) {
            clickAction.invoke();
            return true;
        }
        return super.performAccessibilityAction(host, action, args);
    }
}
