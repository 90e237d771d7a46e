package app.community;

public final class CacheReadContinuation extends s5.c_2 {
   public Object result;
   public int label;
   public final CommunityReportSource owner;

   public CacheReadContinuation(CommunityReportSource owner, q5.e_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object q(Object result) {
      this.result = result;
      // The sign bit marks this as a resumption, so fetch continues from the saved label instead
      // of starting over.
      this.label |= Integer.MIN_VALUE;
      Object value = this.owner.fetch(null, false, null, this);
      if (value == r5.a_2.COROUTINE_SUSPENDED) {
         return value;
      }
      return new m5.e_2(value);
   }
}
