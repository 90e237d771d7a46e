/*
 * Callback that treats any non-null chat argument as membership. It stores true or false in the
 * shared AtomicReference, then releases the latch the caller waits on.
 */
package app.community;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class MembershipCallback extends kotlin.jvm.internal.Lambda implements Function1 {
   public final AtomicReference result;
   public final CountDownLatch latch;

   public MembershipCallback(AtomicReference result, CountDownLatch latch) {
      super(1);
      this.result = result;
      this.latch = latch;
   }

   @Override
   public final Object invoke(Object chat) {
      Boolean isMember = chat != null;
      this.result.set(isMember);
      this.latch.countDown();
      return kotlin.Unit.INSTANCE;
   }
}
