package unnamed;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Dart's answer to an ask sent from the pet's ask bar. The draft's in-flight request is released
 * either way. While the bar is still the one that sent it (same ask serial), a success (a reply
 * that is neither null nor false nor a map with an "error") clears the text and closes the bar;
 * anything else unlocks the bar and shows the failure.
 */
public final class AskResultCallback implements Function1<Object, Unit> {
   public final CompanionRequest request;
   public final long serial;
   public final ChatInputBar bar;
   public final AskTarget target;
   public final boolean companion;
   public final String text;

   public AskResultCallback(CompanionRequest request, long serial, ChatInputBar bar, AskTarget target, boolean companion, String text) {
      this.request = request;
      this.serial = serial;
      this.bar = bar;
      this.target = target;
      this.companion = companion;
      this.text = text;
   }

   @Override
   public final Unit invoke(Object reply) {
      ChannelData draft = PetOverlayController.askDraft;
      if (draft.owner == request) {
         draft.owner = null;
      }
      if (serial != PetOverlayController.askSerial || PetOverlayController.askBar != bar) {
         return Unit.INSTANCE;
      }
      boolean ok = reply != null && !Boolean.FALSE.equals(reply) && !(reply instanceof Map && ((Map) reply).get("error") != null);
      ChatInputBar.applyState(bar, false, false, false, 4);
      if (!ok) {
         bar.setStatus(ResourceStrings.getString(bar.getContext(), 2131624170), true);
         return Unit.INSTANCE;
      }
      bar.getInput().setText("");
      draft.saveText("");
      bar.setStatus(null, false);
      PetOverlayController.dismissAsk();
      return Unit.INSTANCE;
   }
}
