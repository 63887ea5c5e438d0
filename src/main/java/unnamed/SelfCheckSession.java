/*
 * Tracks one self-check run against PhoneSelfCheckTargetActivity, keyed by a validated session
 * key. The methods here read and write state while holding lock. matchTarget accepts a reported
 * target, pins its pid and sets the timeout and token flags, and snapshot derives a LaunchFacts
 * summary from the same flags. Both matchTarget and wakeWaiters notify threads waiting on the
 * lock.
 */
package unnamed;

import io.github.taldafen.dsh_app.phone.selfcheck.PhoneSelfCheckTargetActivity;

public final class SelfCheckSession {
   public final String sessionKey;
   public final SelfCheckListener listener;
   public final Object lock = new Object();
   public Integer targetPid;
   public PhoneSelfCheckTargetActivity activity;
   public boolean finished;
   public boolean active = true;
   public int attemptCount;
   public Object expectedToken;
   public int state = -1;
   public boolean targetReady;
   public boolean targetConfirmed;
   public boolean launchPending;
   public boolean cancelRequested;
   public boolean foregroundSeen;
   public boolean tokenMatched;
   public boolean retryAllowed;
   public boolean timedOut;
   /** The display the target shows on, and the phase its pattern shows (TaskCallable advances it). */
   public int displayId = -1;
   public int step;

   public SelfCheckSession(String sessionKey, SelfCheckListener listener) {
      this.sessionKey = sessionKey;
      this.listener = listener;
      // The key must match the shared sanitizer pattern; otherwise construction fails with an
      // illegal-argument error.
      if (!SelfCheckKeys.sanitizer.matches(sessionKey)) {
         Failures.illegalArgument("Failed requirement.");
         throw null;
      }
   }

   public final LaunchFacts snapshot() {
      LaunchFacts facts;
      synchronized (this.lock) {
         boolean complete;
         // The run is complete when finished, or when the target is ready and active and either
         // neither foreground nor cancel was seen, or a cancel came with retry allowed and a
         // matched token. For example, a ready, active run with only foreground seen is
         // incomplete, so the last fact is true.
         if (!this.finished
            && (!this.targetReady || !this.active
               || (this.foregroundSeen || this.cancelRequested) && (!this.cancelRequested || !this.retryAllowed || !this.tokenMatched))) {
            complete = false;
         } else {
            complete = true;
         }

         facts = new LaunchFacts(this.foregroundSeen, this.cancelRequested, complete, this.timedOut, this.targetReady && !complete);
      }

      return facts;
   }

   public final void wakeWaiters() {
      synchronized (this.lock) {
         this.active = true;
         this.lock.notifyAll();
      }
   }

   public final boolean matchTarget(Object raw, int pid, String component, String token, int reason, boolean fromForeground, int attempt, boolean inputStarted) {
      synchronized (this.lock) {
         Integer currentPid = this.targetPid;
         // Accepts only the target activity, reported from the pid already pinned or from any pid
         // when none is pinned yet, with the token "dsh-selfcheck-c1:" plus this session key.
         if ((currentPid == null || pid == currentPid) && Equality.areEqual(component, PhoneSelfCheckTargetActivity.class.getName())) {
            FileNameSanitizer sanitizer = SelfCheckKeys.sanitizer;
            if (Equality.areEqual(token, "dsh-selfcheck-c1:".concat(this.sessionKey))) {
               this.targetPid = pid;
               if (reason == 0) {
                  this.timedOut = true;
               }

               // tokenMatched needs the very same expected object (reference equality), a report
               // not from the foreground, attempt 0 and input started; it is recomputed on every
               // accepted report.
               this.tokenMatched = raw != null && raw == this.expectedToken && !fromForeground && attempt == 0 && inputStarted;
               this.lock.notifyAll();
               return true;
            }
         }

         return false;
      }
   }
}
