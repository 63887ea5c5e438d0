/*
 * EditText that intercepts the Back key before the input method sees it and hands the release to
 * its owner: a chat panel's host hides its overlay, and a capsule overlay's host stops editing.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

public final class BackAwareEditText extends EditText {
   // 0: owned by a ChatPanelView, 1: owned by a CapsuleOverlay
   public final int mode;
   public final Object owner;

   public BackAwareEditText(Context context, ChatPanelView panel) {
      super(context);
      this.mode = 0;
      this.owner = panel;
   }

   public BackAwareEditText(CapsuleOverlay overlay, PhoneA11yService context) {
      super((Context)context);
      this.mode = 1;
      this.owner = overlay;
   }

   @Override
   public boolean onKeyPreIme(int keyCode, KeyEvent event) {
      boolean handled = true;
      switch (this.mode) {
         case 0:
            // Only a non-null Back ACTION_UP is consumed; the matching ACTION_DOWN and all other
            // keys go to super, and returning true keeps the IME from also handling the release.
            if (keyCode != KeyEvent.KEYCODE_BACK || event == null || event.getAction() != KeyEvent.ACTION_UP) {
               handled = super.onKeyPreIme(keyCode, event);
            } else {
                ((ChatPanelView) this.owner).host.hideOverlay();
            }

            return handled;
         // Any mode other than 0 takes this branch and casts owner to CapsuleOverlay.
         default:
            if (keyCode != KeyEvent.KEYCODE_BACK || event == null || event.getAction() != KeyEvent.ACTION_UP) {
               handled = super.onKeyPreIme(keyCode, event);
            } else {
               ((CapsuleOverlay) this.owner).controller.host.clearEditing();
            }

            return handled;
      }
   }

}
