package unnamed;

import android.view.View;

/**
 * The pet ask bar's buttons: kind 0 switches between the companion's conversation and a fresh
 * one (the bar's action button), kind 1 sends the typed text.
 */
public final class AskBarClickListener implements View.OnClickListener {
   public final ChatInputBar bar;
   public final int kind;

   public AskBarClickListener(ChatInputBar bar, int kind) {
      this.bar = bar;
      this.kind = kind;
   }

   @Override
   public final void onClick(View view) {
      if (kind == 0) {
         if (PetOverlayController.isLive(bar.callback.menuHost)) {
            PetOverlayController.askFresh = !PetOverlayController.askFresh;
            PetOverlayController.applyAskTarget(bar);
         }
         return;
      }
      bar.submit();
   }
}
