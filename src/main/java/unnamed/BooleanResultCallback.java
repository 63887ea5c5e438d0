/*
 * Converts a reply into a boolean for a thread waiting on latch. Success stores whether the plugin
 * is attached and the result equals Boolean.TRUE. Error and notImplemented leave resultOk
 * unchanged, and every path counts the latch down.
 */
package unnamed;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

public final class BooleanResultCallback implements ResultCallback5 {
   public final AtomicBoolean resultOk;
   public final RuntimePlugin runtimePlugin;
   public final CountDownLatch latch;

   public BooleanResultCallback(AtomicBoolean resultOk, RuntimePlugin runtimePlugin, CountDownLatch latch) {
      this.resultOk = resultOk;
      this.runtimePlugin = runtimePlugin;
      this.latch = latch;
   }

   @Override
   public final void success(Object result) {
      // attached is read when the reply arrives, so a detach before then yields false even for a
      // TRUE result.
      this.resultOk.set(this.runtimePlugin.attached && Equality.areEqual(result, Boolean.TRUE));
      this.latch.countDown();
   }

   @Override
   public final void error(String errorCode, String errorMessage, Object errorDetails) {
      this.latch.countDown();
   }

   @Override
   public final void notImplemented() {
      this.latch.countDown();
   }
}
