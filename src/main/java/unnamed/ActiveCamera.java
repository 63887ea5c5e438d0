/*
 * Keeps one camera open while leases on it are held, and tracks which session is currently active.
 * The constructor starts the camera on the given coroutine scope and builds a lease counter whose
 * deferred action is set up with the switch callback. acquire hands out leases that this counter
 * tracks, replaceSession swaps the active session and gives it a lease, and release drops the
 * counter and closes the camera scope. The counter's lock, count and deferred job are shared
 * between acquire and the counter itself.
 */
package unnamed;

import java.util.Set;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.FlowKt;

public final class ActiveCamera
{
    public final CameraScope cameraScope;
    public final Set listeners;
    public final LeaseCounter refCounter;
    public CameraSession activeSession;

    public ActiveCamera(CameraScope cameraScope, Set listeners, CoroutineScope coroutineScope2, SwitchLambda switchLambda) {
        // getClass() is only a null check here: a null scope throws NullPointerException before
        // any field is set.
        cameraScope.getClass();
        coroutineScope2.getClass();

        this.cameraScope = cameraScope;
        this.listeners = listeners;
        this.refCounter = new LeaseCounter(coroutineScope2, new DeferredAction(switchLambda, this, 33));
        // The start action is launched on the scope but not awaited, so the constructor can return
        // before the camera has started.
        BuildersKt.async(coroutineScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new StartCameraAction(this, null, 0));
    }

    public final CameraLease acquire() {
        LeaseCounter registryCache = this.refCounter;

        synchronized (registryCache.lock) {
            // Once the counter is closed, no lease is handed out and the caller gets null.
            if (registryCache.closed) {
                return null;
            }
            int i = registryCache.count + 1;
            registryCache.count = i;
            // Only the lease that takes the count up from zero cancels and clears the pending
            // deferred job: going from 0 to 1 cancels it, going from 1 to 2 leaves it alone.
            if (i == 1) {
                Job job = (Job) registryCache.deferred;
                if (job != null) {
                    job.cancel(null);
                }
                registryCache.deferred = null;
            }
            Unit unit = Unit.INSTANCE;
        }

        return new CameraLease(registryCache);
    }

    public final Object awaitReady(Continuation resumableJob) {
        // The camera state flow is read until its first Closed state (StateCheckContinuation kind 1).
        Object runOn = FlowKt.first(this.cameraScope.dispatcher, new StateCheckContinuation(2, null, 1), resumableJob);

        // first either suspends, and the suspension marker is passed up, or finishes at once, and
        // Unit is returned.
        return runOn == IntrinsicsKt.getCOROUTINE_SUSPENDED() ? runOn : Unit.INSTANCE;
    }

    public final void release() {
        this.refCounter.release();
        // The counter is released before the camera scope is closed.
        this.cameraScope.close();
    }

    public final Unit replaceSession(CameraSession cameraSession, CameraLease cameraLease) {
        CameraSession cameraSession2 = this.activeSession;
        this.activeSession = cameraSession;

        if (cameraSession2 != null) {
            // The previous session is closed whether or not the new one turns out to be usable.
            cameraSession2.close(null);
        }

        kotlinx.coroutines.flow.StateFlow dispatcher = this.cameraScope.dispatcher;
        Object lock = cameraSession.lock;

        synchronized (lock) {
            // A session that is already closed gets no runner, and the lease is released right
            // away instead of being kept.
            if (cameraSession.closed) {
                cameraLease.release();
                return Unit.INSTANCE;
            }

            cameraSession.job = BuildersKt.async(cameraSession.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SessionRunner(dispatcher, cameraSession, null, 16));
            // The lease is stored together with the started runner, under the session's lock.
            cameraSession.lease = cameraLease;
        }

        return Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        String safe = String.valueOf(MatchKey.describe(this.cameraScope.cameraId));

        int hashCode = hashCode();
        CharJvmKt.checkRadix(16);

        // Hash in base 16: hashCode 255 gives "ff", and a negative hash keeps its minus sign.
        String hexString = Integer.toString(hashCode, 16);
        hexString.getClass();

        return "ActiveCamera(cameraId=" + safe + ")@" + hexString;
    }
}
