package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/** The IME's send action on an input line: kind 0 submits a chat bar or panel, kind 1 the capsule's input. */
public final class EditorActionListener implements TextView.OnEditorActionListener {
   public final int kind;
   public final Object owner;

   public EditorActionListener(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      // A hardware Enter without Shift counts as send too.
      boolean send = actionId == EditorInfo.IME_ACTION_SEND || event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
            && event.getAction() == KeyEvent.ACTION_DOWN && !event.isShiftPressed();
      if (!send) {
         return false;
      }
      if (kind == 1) {
         ((CapsuleOverlay) owner).controller.submitInput();
      } else if (owner instanceof ChatInputBar) {
         ((ChatInputBar) owner).submit();
      } else {
         ((ChatPanelView) owner).sendAsk();
      }
      return true;
   }
}
