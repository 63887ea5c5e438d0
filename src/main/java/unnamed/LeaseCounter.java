package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.DelayKt;
import kotlinx.coroutines.Job;

/**
 * Counts the leases held on a camera. When the last lease is given back, onIdle runs after
 * IDLE_TIMEOUT_MS unless a new lease is taken first (deferred holds that pending job). Once
 * closed, no lease can be taken and onIdle no longer runs.
 */
public final class LeaseCounter {
    public static final long IDLE_TIMEOUT_MS = 1000L;

    public final Object lock = new Object();
    public final CoroutineScope scope;
    public final Function0 onIdle;
    public int count;
    public boolean closed;
    public Object deferred;

    public LeaseCounter(CoroutineScope scope, Function0 onIdle) {
        this.scope = scope;
        this.onIdle = onIdle;
    }

    /** Gives one lease back; the last one starts the idle timeout. */
    public void releaseLease() {
        synchronized (this.lock) {
            if (this.count <= 0) {
                return;
            }
            this.count--;
            if (this.count == 0 && !this.closed) {
                this.deferred = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new IdleTimeout(this, null));
            }
        }
    }

    /** Closes the counter for good: no more leases, and any pending timeout is cancelled. */
    public void release() {
        synchronized (this.lock) {
            this.closed = true;
            Job job = (Job) this.deferred;
            if (job != null) {
                job.cancel(null);
            }
            this.deferred = null;
        }
    }

    /** Waits IDLE_TIMEOUT_MS, then closes the counter and runs onIdle if still nobody holds a lease. */
    public static final class IdleTimeout extends SuspendLambda implements Function2<Object, Object, Object> {
        public final LeaseCounter counter;
        public int label;

        public IdleTimeout(LeaseCounter counter, Continuation completion) {
            super(2, completion);
            this.counter = counter;
        }

        @Override
        public Continuation create(Object value, Continuation completion) {
            return new IdleTimeout(this.counter, completion);
        }

        @Override
        public Object invoke(Object scope, Object completion) {
            return ((IdleTimeout) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public Object invokeSuspend(Object result) {
            Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
            switch (this.label) {
                case 0:
                    ResultKt.throwOnFailure(result);
                    this.label = 1;
                    if (DelayKt.delay(IDLE_TIMEOUT_MS, this) == suspended) {
                        return suspended;
                    }
                    break;
                case 1:
                    ResultKt.throwOnFailure(result);
                    break;
                default:
                    throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
            }
            LeaseCounter counter = this.counter;
            synchronized (counter.lock) {
                if (counter.closed || counter.count != 0) {
                    return Unit.INSTANCE;
                }
                counter.deferred = null;
                counter.closed = true;
            }
            counter.onIdle.invoke();
            return Unit.INSTANCE;
        }
    }
}
