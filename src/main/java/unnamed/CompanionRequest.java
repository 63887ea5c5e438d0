package unnamed;

/** An ask the pet's ask bar is sending: the draft's attached item, if any, and the text. */
public final class CompanionRequest {
   public final Object attachment;
   public final String text;

   public CompanionRequest(Object attachment, String text) {
      this.attachment = attachment;
      this.text = text;
   }
}
