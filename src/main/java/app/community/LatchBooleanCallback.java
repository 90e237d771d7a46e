package app.community;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.functional.l_2;

/**
 * Records a boolean answer and releases one waiter, so a blocking caller can wait with a timeout
 * for the asynchronous reply.
 */
public final class LatchBooleanCallback extends y5.h_2 implements l_2 {
   public final int mode;
   public final AtomicReference result;
   public final CountDownLatch latch;

   public LatchBooleanCallback(AtomicReference result, CountDownLatch latch, int mode) {
      super(1);
      this.mode = mode;
      this.result = result;
      this.latch = latch;
   }

   /**
    * The value is set before countDown, so a thread woken by the latch reads it.
    */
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
   public final Object k(Object value) {
      m5.i_2 unit = m5.i_2.a;
      switch (this.mode) {
         case 0:
            this.complete((Boolean) value);
            return unit;
         default:
            this.complete((Boolean) value);
            return unit;
      }
   }
}
