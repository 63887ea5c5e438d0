/*
 * Wraps a PhoneOperations session so that its calls run only while this task still holds it in the
 * shared OperationLockManager. Most operations follow one order: ensureActive, an ownership check
 * on the screen id where one is given, the delegated call with its callbacks wrapped in gated
 * helpers bound to this wrapper, a second ensureActive, recording any returned snapshot through
 * handleResult, and releaseRuntime in a finally block. Manager work goes through runIfCurrent with
 * the sessionId token. Screen ids are checked again after slow calls, because the observation can
 * change in the meantime.
 */
package unnamed;

import kotlin.collections.EmptyList;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class GuardedTargetSession implements PhoneOperations {
   /**
    * The wrapped delegate that the guarded operations call.
    */
   public final PhoneOperations session;
   /**
    * Holds the manager, which is cast to OperationLockManager at each use and passed into the
    * tasks run under it.
    */
   public final RuntimeHolder runtimeHolder;
   /**
    * Token identifying this task to the manager; every currency check compares it.
    */
   public final TaskOwner sessionId;
   /**
    * The same object as session; only availability and getScreen read it, without any guard.
    */
   public final PhoneOperations sessionRef;

   public GuardedTargetSession(PhoneOperations session, RuntimeHolder runtimeHolder, TaskOwner sessionId) {
      this.session = session;
      this.runtimeHolder = runtimeHolder;
      this.sessionId = sessionId;
      this.sessionRef = session;
   }

   // Fails when this task no longer holds the session or the thread was interrupted.
   public final void ensureActive() {
      // Token validity is checked before the interrupt flag; isInterrupted leaves the flag set, so
      // later checks in the same call see it too.
      if (!((OperationLockManager)this.runtimeHolder.manager).isValidToken(this.sessionId) || Thread.currentThread().isInterrupted()) {
         Logger2.fail();
      }
   }

   /**
    * Reads currency and the paused state inside manager.lock so that both come from one moment;
    * returns false when this owner is not current, and otherwise true only if the runtime is not
    * paused.
    */
   public final boolean isRuntimeLive() {
      RuntimeHolder holder = this.runtimeHolder;
      OperationLockManager manager = (OperationLockManager)holder.manager;
      TaskOwner owner = this.sessionId;
      synchronized (manager.lock) {
         if (manager.isCurrent(owner)) {
            return !((OperationLockManager)holder.manager).isPaused();
         }
      }

      return false;
   }

   /**
    * Runs the release task through runIfCurrent and ignores its boolean, so releasing after the
    * session has moved to another owner does not fail, unlike handleResult.
    */
   public final void releaseRuntime() {
      RuntimeHolder holder = this.runtimeHolder;
      OperationLockManager manager = (OperationLockManager)holder.manager;
      PhoneOperations target = this.session;
      TaskOwner owner = this.sessionId;
      manager.runIfCurrent(owner, new BooleanSupplierLike(holder, target, owner, 10));
   }

   /**
    * An interrupted thread fails before the manager is touched; otherwise the snapshot is recorded
    * under this owner, and a false return from runIfCurrent counts as failure.
    */
   public final void handleResult(ScreenSnapshot result) {
      if (Thread.currentThread().isInterrupted()) {
         Logger2.fail();
      } else {
         RuntimeHolder holder = this.runtimeHolder;
         OperationLockManager manager = (OperationLockManager)holder.manager;
         PhoneOperations target = this.session;
         TaskOwner owner = this.sessionId;
         if (!manager.runIfCurrent(owner, new DispatchTask2(holder, target, result, owner, 26))) {
            Logger2.fail();
         }

      }
   }

   /**
    * Returns a copy of the wait state with a new dispatch task, and with each present callback
    * (condition, before-dispatch, local action) wrapped in a GatedAction bound to this wrapper;
    * absent callbacks stay null. The trailing mask tells copy$default which parameters keep the
    * wait state's own values instead of the arguments passed here.
    */
   public final RuntimeWaitState wrapRuntimeWait(RuntimeWaitState wait) {
      DispatchTask6 dispatch = new DispatchTask6(this, wait, 12);
      Function1 condition = wait.condition;
      GatedAction gatedCondition = condition != null ? new GatedAction(this, condition, 0) : null;
      Function1 beforeDispatch = wait.onBeforeDispatch;
      GatedAction gatedBeforeDispatch = beforeDispatch != null ? new GatedAction(this, beforeDispatch, 1) : null;
      Function1 localAction = wait.onLocalAction;
      return RuntimeWaitState.copy$default(wait, dispatch, null, gatedCondition, gatedBeforeDispatch, false, localAction != null ? new GatedAction(this, localAction, 2) : null, false, null, null, null, null, null, null, 32722);
   }

   /**
    * Asks the manager, under this owner, whether screenId belongs to this task; the callback
    * writes its answer into the holder, so the result is whatever the holder contains after
    * runIfCurrent, including when the callback did not run.
    */
   public final boolean isScreenOwned(String screenId) {
      BooleanHolder owned = new BooleanHolder();
      RuntimeHolder holder = this.runtimeHolder;
      OperationLockManager manager = (OperationLockManager)holder.manager;
      PhoneOperations target = this.session;
      TaskOwner owner = this.sessionId;
      manager.runIfCurrent(owner, new CallbackTask2(holder, target, owned, screenId, owner, 8));
      return owned.value;
   }

   /**
    * Both getters delegate directly, with no ensureActive, ownership check or release.
    */
   @Override
   public Availability availability() {
      return this.sessionRef.availability();
   }

   @Override
   public AppState getScreen() {
      return this.sessionRef.getScreen();
   }

   /**
    * The finally block releases the runtime even when the delegate throws or the second
    * ensureActive or handleResult fails; the confirm callback is wrapped so that it is gated on
    * this wrapper.
    */
   @Override
   public ActionResult2 open(AppIdentity2 request, Function0 confirm) {
      this.ensureActive();

      ActionResult2 result;
      try {
         result = this.session.open(request, new BooleanCheckFunction(this, confirm, 0));
         this.ensureActive();
         ScreenSnapshot s = result.snapshot;
         if (s != null) {
            this.handleResult(s);
         }
      } finally {
         this.releaseRuntime();
      }

      return result;
   }

   @Override
   public ActionResult2 open(AppIdentity2 request) {
      return this.open(request, new SharedTaskLambda(14));
   }

   /**
    * ScreenKey actions skip the ownership check. Any other action whose screen id this task does
    * not own gets a failure result without calling the session, and because that branch sits
    * outside the try, no release runs. beforeDispatch is wrapped together with the holder, the
    * owner and the raw confirm callback, and the result callback is wrapped in a GatedAction.
    */
   @Override
   public ActionResult2 perform(ActionRequest2 action, Function0 confirm, Function1 beforeDispatch, Function1 resultCallback) {
      this.ensureActive();
      ActionResult2 result;
      if (!(action instanceof ScreenKey) && !this.isScreenOwned(action.getScreenId())) {
         result = new ActionResult2(false, "这个屏幕编号不属于本任务的当前观察。请本任务重新 screen，不要使用另一对话的编号。", null, false, null, null, false, null, false, null, false, 4092);
      } else {
         try {
            PhoneOperations target = this.session;
            BooleanCheckFunction checkedConfirm = new BooleanCheckFunction(this, confirm, 2);
            RuntimeHolder holder = this.runtimeHolder;
            TaskOwner owner = this.sessionId;
            result = target.perform(action, checkedConfirm, new MultiCaseLambda(holder, owner, confirm, beforeDispatch), new GatedAction(this, resultCallback, 5));
            this.ensureActive();
            ScreenSnapshot snapshot = result.snapshot;
            if (snapshot != null) {
               this.handleResult(snapshot);
            }
         } finally {
            this.releaseRuntime();
         }
      }

      return result;
   }

   @Override
   public ActionResult2 perform(ActionRequest2 request, Function0 confirm) {
      // Supplies no before-dispatch hook and a shared default result callback.
      return this.perform(request, confirm, null, new SharedCallbackLambda(13));
   }

   @Override
   public ActionResult2 perform(ActionRequest2 request, Function0 confirm, Function1 beforeDispatch) {
      throw null;
   }

   /**
    * A delegate failure (ValueHolder2) is returned after a check and a release. On success the
    * runtime is released first, then activity and ownership are checked again, because the
    * observation can change while input is prepared; only then is the source wrapped in a
    * GuardedRequestHandler and returned. Otherwise the source is closed and a changed-observation
    * message is returned.
    */
   @Override
   public ToolCallResult prepareFocusInput(String screenId) throws Exception {
      this.ensureActive();
      if (!this.isScreenOwned(screenId)) {
         return new ValueHolder2("这个屏幕编号不属于本任务的当前观察，请重新 screen。");
      } else {
         ToolCallResult prepared = this.session.prepareFocusInput(screenId);
         if (prepared instanceof ValueHolder2) {
            this.ensureActive();
            this.releaseRuntime();
            return prepared;
         } else {
            RequestHandler source = (RequestHandler)((ValueHolder3)prepared).value;
            // Set once the input handle has been handed to the returned handler.
            int handedOff = 0;

            ValueHolder2 changed;
            try {
               this.releaseRuntime();
               this.ensureActive();
               if (this.isScreenOwned(screenId)) {
                  GuardedRequestHandler handler = new GuardedRequestHandler(source, this, screenId);
                  handedOff = 1;
                  return new ValueHolder3(handler);
               }

               changed = new ValueHolder2("准备输入期间观察已经改变，没有输入；请重新 screen。");
            } catch (Throwable e) {
               // Closes the source only if it was not handed off, for example when ensureActive
               // throws after the release; a handed-off source belongs to the returned handler.
               if (handedOff == 0) {
                  source.close();
               }

               throw e;
            }

            // Reached only when ownership was lost, so the source was never handed off and is
            // closed here.
            source.close();
            return changed;
         }
      }
   }

   /**
    * Unlike perform, the rejection for an unowned screen is built inside the try, so the release
    * still runs. A delegate failure has its snapshot recorded and is rewrapped; a success passes
    * through unchanged after ensureActive, and any other ToolCallResult subtype throws
    * NoWhenBranchMatchedException.
    */
   @Override
   public ToolCallResult resolveTarget(String screenId, int index) {
      this.ensureActive();

      ToolCallResult resolved;
      try {
         if (!this.isScreenOwned(screenId)) {
            ActionResult2 rejected = new ActionResult2(false, "", null, true, null, null, false, null, false, null, false, 4084);
            resolved = new ValueHolder2(rejected);
         } else {
            resolved = this.session.resolveTarget(screenId, index);
            if (resolved instanceof ValueHolder2) {
               ActionResult2 failure = (ActionResult2)((ValueHolder2)resolved).value;
               this.ensureActive();
               ScreenSnapshot snapshot = failure.snapshot;
               if (snapshot != null) {
                  this.handleResult(snapshot);
               }

               resolved = new ValueHolder2(failure);
            } else {
               if (!(resolved instanceof ValueHolder3)) {
                  throw new kotlin.NoWhenBranchMatchedException();
               }

               this.ensureActive();
            }
         }
      } finally {
         this.releaseRuntime();
      }

      return resolved;
   }

   @Override
   public TextSource target(String screenId, int index) {
      throw null;
   }

   /**
    * Requires a live, unpaused runtime both before and after the delegated call; losing it during
    * the call throws InterruptedException. The outer catch passes every throwable, checked ones
    * included, through rethrowUnchecked, since the method declares none. The release sits in the
    * inner finally, so the early liveness failure releases nothing.
    */
   @Override
   public RuntimeFrame runtimeBaseline() {
      try {
         this.ensureActive();
         if (!this.isRuntimeLive()) {
            Logger2.fail();
            return null;
         } else {
            RuntimeFrame frame;
            try {
               frame = this.session.runtimeBaseline();
               this.ensureActive();
               if (!this.isRuntimeLive()) {
                  throw new InterruptedException();
               }
            } finally {
               this.releaseRuntime();
            }

            return frame;
         }
      } catch (Throwable thrown) {
         throw rethrowUnchecked(thrown);
      }
   }

   /**
    * Returns the frame only if it is non-null, describes the requested screen id, and that screen
    * is still owned after the call; otherwise returns null. No releaseRuntime follows this call.
    */
   @Override
   public RuntimeFrame runtimeFrame(String screenId) {
      this.ensureActive();
      RuntimeFrame owned = null;
      if (!this.isScreenOwned(screenId)) {
         return null;
      } else {
         RuntimeFrame frame = this.session.runtimeFrame(screenId);
         this.ensureActive();
         if (frame != null && Equality.areEqual(frame.snapshot.id, screenId) && this.isScreenOwned(screenId)) {
            owned = frame;
         }

         return owned;
      }
   }

   /**
    * The release happens right after the delegate call, before the post-checks. Coordinates are
    * kept only if the screen is still owned and they either carry no scope or their scope equals
    * the current visualScope for that screen, read from the raw session. A null from the delegate
    * stays null.
    */
   @Override
   public TargetCoordinates coordinateTarget(TapGesture w) {
      PhoneOperations target = this.session;
      this.ensureActive();
      String screenId = w.screenId;
      if (!this.isScreenOwned(screenId)) {
         return null;
      } else {
         TargetCoordinates coordinates;
         try {
            coordinates = target.coordinateTarget(w);
         } finally {
            this.releaseRuntime();
         }

         this.ensureActive();
         TargetCoordinates result = coordinates;
         if (coordinates != null) {
            VisualScope scope = coordinates.scope;
            if (this.isScreenOwned(screenId) && (scope == null || Equality.areEqual(target.visualScope(screenId), scope))) {
               result = coordinates;
            } else {
               result = null;
            }
         }

         return result;
      }
   }

   /**
    * Null for a screen this task does not own; no release follows.
    */
   @Override
   public VisualScope visualScope(String id) {
      this.ensureActive();
      return !this.isScreenOwned(id) ? null : this.session.visualScope(id);
   }

   /**
    * The snapshot goes to handleResult without a null check, and the release runs in finally.
    */
   @Override
   public ScreenSnapshot observe(boolean allowDom, boolean allowVision) {
      this.ensureActive();

      ScreenSnapshot snapshot;
      try {
         snapshot = this.session.observe(allowDom, allowVision);
         this.handleResult(snapshot);
      } finally {
         this.releaseRuntime();
      }

      return snapshot;
   }

   /**
    * Same sequence as the two-flag overload.
    */
   @Override
   public ScreenSnapshot observe(boolean forceFresh, boolean screenshot, boolean text) {
      this.ensureActive();

      ScreenSnapshot snapshot;
      try {
         snapshot = this.session.observe(forceFresh, screenshot, text);
         this.handleResult(snapshot);
      } finally {
         this.releaseRuntime();
      }

      return snapshot;
   }

   /**
    * Liveness is checked only before the wait, and the wrapped wait state gates its callbacks on
    * this wrapper. A snapshot in the returned frame, if there is one, is recorded, and the finally
    * block releases the runtime.
    */
   @Override
   public RuntimeWaitResult awaitRuntime(RuntimeWaitState waitState) {
      this.ensureActive();
      if (!this.isRuntimeLive()) {
         Logger2.fail();
         return null;
      } else {
         RuntimeWaitResult result;
         try {
            result = this.session.awaitRuntime(this.wrapRuntimeWait(waitState));
            this.ensureActive();
            if (result != null) {
               RuntimeFrame frame = (RuntimeFrame) result.value;
               if (frame != null) {
                  ScreenSnapshot snapshot = frame.snapshot;
                  if (snapshot != null) {
                     this.handleResult(snapshot);
                  }
               }
            }
         } finally {
            this.releaseRuntime();
         }

         return result;
      }
   }

   /**
    * Like awaitRuntime but with an action to run, and no snapshot is recorded from the result.
    */
   @Override
   public RuntimeWaitResult withRuntimeWait(RuntimeWaitState waitState, Function0 action) {
      this.ensureActive();
      if (!this.isRuntimeLive()) {
         Logger2.fail();
         return null;
      } else {
         RuntimeWaitResult result;
         try {
            result = this.session.withRuntimeWait(this.wrapRuntimeWait(waitState), action);
            this.ensureActive();
         } finally {
            this.releaseRuntime();
         }

         return result;
      }
   }

   /**
    * Guarded and released like the other calls, with no screen id to check.
    */
   @Override
   public String foregroundPackage() {
      this.ensureActive();

      String packageName;
      try {
         packageName = this.session.foregroundPackage();
      } finally {
         this.releaseRuntime();
      }

      return packageName;
   }

   /**
    * An unowned screen yields an INVALID_TARGET result with an empty list and no release.
    * Otherwise guard, annotate and report are each wrapped so they are gated on this wrapper, and
    * any returned snapshot is recorded.
    */
   @Override
   public CollectResult collect(String screenId, int streamId, int tabId, String expectedPackage, Function0 guard, Function1 annotate, Function1 report) {
      this.ensureActive();
      if (!this.isScreenOwned(screenId)) {
         return new CollectResult(EmptyList.INSTANCE, 0, "屏幕编号不属于本任务，请重新 screen", null, null, CollectErrorKind.INVALID_TARGET, false, 80);
      } else {
         CollectResult result;
         try {
            result = this.session.collect(screenId, streamId, tabId, expectedPackage, new BooleanCheckFunction(this, guard, 1), new GatedAction(this, annotate, 3), new GatedAction(this, report, 4));
            this.ensureActive();
            ScreenSnapshot snapshot = result.snapshot;
            if (snapshot != null) {
               this.handleResult(snapshot);
            }
         } finally {
            this.releaseRuntime();
         }

         return result;
      }
   }

   @Override
   public CollectResult collect(String screenId, int streamId, int tabId, String expectedPackage, Function0 guard, Function1 annotate) {
      throw null;
   }

   /**
    * Hands screenId to the manager under this owner and fails if runIfCurrent returns false; no
    * release follows.
    */
   @Override
   public void acceptVisualObservation(String screenId) {
      this.ensureActive();
      RuntimeHolder holder = this.runtimeHolder;
      OperationLockManager manager = (OperationLockManager)holder.manager;
      PhoneOperations target = this.session;
      TaskOwner owner = this.sessionId;
      if (!manager.runIfCurrent(owner, new DispatchTask2(holder, target, screenId, owner, 25))) {
         Logger2.fail();
      }

   }

   // Throws a checked exception without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
      // Erasure removes the cast, so any throwable leaves unchecked; the method never returns, and
      // callers put throw before the call only so the compiler sees the path end.
      throw (T) thrown;
   }
}
