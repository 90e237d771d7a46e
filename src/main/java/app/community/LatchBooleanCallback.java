/*
 * Callback that stores a Boolean in an AtomicReference and then releases a CountDownLatch, so a
 * blocked caller such as CommunityReportCache.isMember can collect an asynchronous answer. Both
 * mode branches do the same, so mode has no effect on behaviour.
 */
package app.community;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class LatchBooleanCallback extends kotlin.jvm.internal.Lambda implements Function1 {
   public final int mode;
   public final AtomicReference result;
   public final CountDownLatch latch;

   public LatchBooleanCallback(AtomicReference result, CountDownLatch latch, int mode) {
      super(1);
      this.mode = mode;
      this.result = result;
      this.latch = latch;
   }

   public final void complete(boolean value) {
      switch (this.mode) {
         case 0:
            this.result.set(value);
            this.latch.countDown();
            return;
         default:
            this.result.set(value);
            this.latch.countDown();
            return;
      }
   }

   @Override
   public final Object invoke(Object value) {
      kotlin.Unit unit = kotlin.Unit.INSTANCE;
      switch (this.mode) {
         case 0:
            // The argument is cast to Boolean and unboxed. A null argument therefore throws before
            // the countdown, and the waiter runs into its timeout.
            this.complete((Boolean) value);
            return unit;
         default:
            this.complete((Boolean) value);
            return unit;
      }
   }
}
