package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/** The pet ask bar's input line: Back while the keyboard is up closes the bar, as Back on the bar does. */
public final class ComposeEditText extends EditText {
   public final ChatInputBar bar;

   public ComposeEditText(Context context, ChatInputBar bar) {
      super(context);
      this.bar = bar;
   }

   @Override
   public boolean onKeyPreIme(int keyCode, KeyEvent event) {
      if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.getAction() == KeyEvent.ACTION_UP) {
         bar.callback.hideOverlay();
         return true;
      }
      return super.onKeyPreIme(keyCode, event);
   }
}
