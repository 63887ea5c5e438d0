/*
 * Describes a card view to accessibility services and carries out the custom actions it offers.
 * When a node is built, the view is reported as a button. Its click label depends on the
 * presentation mode, and it offers one action per anchor position other than the current one, plus
 * a menu action while the action view is clickable. Anchor and menu actions are carried out
 * through the screen's link to the shared gesture coordinator.
 */
package unnamed;

import io.github.taldafen.dsh_app.R;
import android.animation.ValueAnimator;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;

import java.util.Iterator;
import java.util.List;

public final class CardAccessibilityDelegate extends View.AccessibilityDelegate {
    public final CardScreen screen;

    public CardAccessibilityDelegate(CardScreen cardScreen) {
        this.screen = cardScreen;
    }

    @Override // android.view.View.AccessibilityDelegate
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
        // The getClass calls throw NullPointerException for a null host or node before any work is
        // done.
        host.getClass();
        info.getClass();
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setClassName("android.widget.Button");
        CardScreen screen = this.screen;
        LabelTriple labels = screen.labels;
        String label;
        if (screen.presentationMode == PresentationMode.CARD) {
            label = (String) labels.third;
        } else {
            label = (String) labels.second;
        }
        // Action id 16 is the platform click action; only its spoken label changes: the third
        // label in card mode, the second otherwise.
        AccessibilityNodeInfo.AccessibilityAction accessibilityAction = new AccessibilityNodeInfo.AccessibilityAction(16, label);
        info.addAction(accessibilityAction);
        for (TripleValue triple : (List<TripleValue>) screen.anchorActions) {
            TextAlignment textAlignment = (TextAlignment) triple.first;
            int iIntValue = ((Number) triple.second).intValue();
            String str = (String) triple.third;
            // Skipping the current anchor means only moves to a different position are announced,
            // each with its own id and label.
            if (textAlignment != screen.anchor) {
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(iIntValue, str));
            }
        }
        if (screen.actionView.isClickable()) {
            AccessibilityNodeInfo.AccessibilityAction accessibilityAction2 = new AccessibilityNodeInfo.AccessibilityAction(R.id.accessibility_action_show_menu, (String) labels.first);
            info.addAction(accessibilityAction2);
        }
    }

    @Override // android.view.View.AccessibilityDelegate
    public final boolean performAccessibilityAction(View host, int action, Bundle args) {
        host.getClass();
        CoordinatorLink link = this.screen.link;
        Iterator it = this.screen.anchorActions.iterator();
        Object match;
        while (true) {
            if (!it.hasNext()) {
                match = null;
                break;
            }
            match = it.next();
            if (((Number) ((TripleValue) match).second).intValue() == action) {
                break;
            }
        }
        TripleValue triple = (TripleValue) match;
        if (triple != null) {
            TextAlignment textAlignment = (TextAlignment) triple.first;
            textAlignment.getClass();
            GestureCoordinator gestureCoordinator = link.coordinator;
            CardScreen cardScreen = gestureCoordinator.cardScreen;
            // With no card attached, the action still counts as handled, but nothing moves and
            // nothing is saved.
            if (cardScreen == null) {
                return true;
            }
            AnchorState anchorState = gestureCoordinator.anchorState;
            float f = anchorState.y;
            // The vertical position is kept and only the anchor changes; the same pair is written
            // to preferences before the card and the layout are updated.
            gestureCoordinator.anchorState = new AnchorState(textAlignment, f);
            SharedPreferences sharedPreferences = gestureCoordinator.preferences;
            sharedPreferences.getClass();
            sharedPreferences.edit().putString("capsuleAnchor", textAlignment.name()).putFloat("capsuleY", f).apply();
            cardScreen.setAnchor(textAlignment);
            gestureCoordinator.relayout();
            return true;
        }
        if (action == R.id.accessibility_action_show_menu && this.screen.actionView.isClickable()) {
            GestureCoordinator gestureCoordinator2 = link.coordinator;
            gestureCoordinator2.stopGestures();
            // Gestures stop even when the tap limiter refuses a toggle, and views refresh in both
            // cases; the toggle animates only while system animators are enabled.
            if (gestureCoordinator2.tapLimiter.tryAcquire(SystemClock.uptimeMillis())) {
                PathInterpolator interpolator = Interpolators.standard;
                gestureCoordinator2.toggleExpanded(ValueAnimator.areAnimatorsEnabled());
            }
            gestureCoordinator2.updateViews();
            return true;
        }
        // Ids matched by neither branch go to the platform's default handling.
        return super.performAccessibilityAction(host, action, args);
    }
}
