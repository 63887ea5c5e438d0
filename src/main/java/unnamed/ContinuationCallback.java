package unnamed;

public final class ContinuationCallback extends ResumableJob {
   public final CallbackOwner owner;
   public ContinuationDelegate delegate;
   public Object result;
   public int bitField;

   public ContinuationCallback(CallbackOwner owner, ResumableJob completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object resumeWith(Object o) {
      this.result = o;
      this.bitField |= Integer.MIN_VALUE;
      return this.owner.resolve((ContinuationDelegate)null, false, this);
   }
}
