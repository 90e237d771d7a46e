/*
 * Continuation that resumes a suspended fetch on CommunityReportSource: invokeSuspend stores the
 * resumed result and sets the label's sign bit. It then re-enters fetch with null and false
 * arguments and wraps any value that is not a suspension in m5.e_2.
 */
package app.community;

public final class CacheReadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public Object result;
   public int label;
   public final CommunityReportSource owner;

   public CacheReadContinuation(CommunityReportSource owner, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      Object value = this.owner.fetch(null, false, null, this);
      if (value == kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED) {
         return value;
      }
      return new m5.e_2(value);
   }
}
