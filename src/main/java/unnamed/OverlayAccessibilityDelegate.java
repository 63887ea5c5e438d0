package unnamed;

import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/** The capsule row speaks as one button: its title and subtitle, and whether the card is open. */
public final class OverlayAccessibilityDelegate extends View.AccessibilityDelegate {
   public final CapsuleOverlay overlay;

   public OverlayAccessibilityDelegate(CapsuleOverlay overlay) {
      this.overlay = overlay;
   }

   @Override
   public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
      super.onInitializeAccessibilityNodeInfo(host, info);
      info.setClassName("android.widget.Button");
      CharSequence title = overlay.titleView.getText();
      CharSequence subtitle = overlay.subtitleView.getVisibility() == View.VISIBLE ? overlay.subtitleView.getText() : null;
      StringBuilder text = new StringBuilder(title == null ? "" : title);
      if (subtitle != null && subtitle.length() > 0) {
         text.append(". ").append(subtitle);
      }
      info.setContentDescription(text);
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
         info.setStateDescription(overlay.displayMode == CapsuleDisplayMode.CARD ? overlay.strings.statusLabel : overlay.strings.primaryDescription);
      }
   }
}
