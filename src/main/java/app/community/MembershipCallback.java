package app.community;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.functional.l_2;

public final class MembershipCallback extends y5.h_2 implements l_2 {
   public final AtomicReference result;
   public final CountDownLatch latch;

   public MembershipCallback(AtomicReference result, CountDownLatch latch) {
      super(1);
      this.result = result;
      this.latch = latch;
   }

   @Override
   public final Object k(Object chat) {
      // Any non-null chat counts as membership; null records false.
      Boolean isMember = chat != null;
      this.result.set(isMember);
      this.latch.countDown();
      return m5.i_2.a;
   }
}
