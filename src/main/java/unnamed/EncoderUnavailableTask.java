/*
 * Runnable that reports an embedding_unavailable error to pendingResult, but only while
 * chatPalette.host still refers to the dispatcher given at construction; otherwise it does
 * nothing. Whatever mode holds, run takes the same steps.
 */
package unnamed;

public final class EncoderUnavailableTask implements Runnable
{
  public EncoderUnavailableTask(ChatPalette chatPalette, AppDispatcher dispatcher, PendingResult pendingResult, int mode)
  {
    this.mode = mode;
    assert1 = chatPalette;
    assert2 = dispatcher;
    pendingResult2 = pendingResult;
  }

  public final int mode;
  public final ChatPalette assert1;
  public final AppDispatcher assert2;
  public final PendingResult pendingResult2;

  @Override
  public final void run()
  {
  switch (mode)
  {
  case 0:
      if (assert1.host == assert2) {
          pendingResult2.error("embedding_unavailable", "The local encoder could not run", null);
      }
      return;

  default:
      if (assert1.host == assert2) {
          pendingResult2.error("embedding_unavailable", "The local encoder could not run", null);
      }
      return;
  }
  }
}
