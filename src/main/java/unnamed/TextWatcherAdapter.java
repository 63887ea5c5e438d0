package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/** Text changes on an input line refresh its send controls: kind 0 a chat bar or panel, kind 1 the capsule. */
public final class TextWatcherAdapter implements TextWatcher {
   public final int kind;
   public final Object owner;

   public TextWatcherAdapter(int kind, Object owner) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }

   @Override
   public final void afterTextChanged(Editable text) {
      if (kind == 1) {
         ((CapsuleOverlay) owner).updateSendButton();
      } else if (owner instanceof ChatInputBar) {
         ((ChatInputBar) owner).refreshButtons();
      } else {
         ((ChatPanelView) owner).updateSendButtons();
      }
   }
}
