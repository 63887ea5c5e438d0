/*
 * One-argument callback with two behaviors picked by kind, which each constructor fixes: kind 0 is
 * a guard over a Set, kind 1 a progress reporter over a Long byte count. The shared fields first,
 * second, limit and action hold different objects per kind and are cast back in invoke.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import java.util.Set;

import kotlin.Unit;

public final class FilterLambda implements Function1 {

    public final int kind;
    public final Object first;
    public final long limit;
    public final Object second;
    public final LambdaBase action;

    public FilterLambda(LongValue target, LongValue lastReport, long limit, ChangeListener onProgress) {
        this.kind = 1;
        this.first = target;
        this.second = lastReport;
        this.limit = limit;
        this.action = onProgress;
    }

    public FilterLambda(AccessibilityActionRunner accessibilityActionRunner, long requestEpoch, Function0 getCurrentEpoch, Function1 block) {
        this.kind = 0;
        this.first = accessibilityActionRunner;
        this.limit = requestEpoch;
        this.second = getCurrentEpoch;
        this.action = block;
    }

    @Override
    public final Object invoke(Object value) {
        int kind = this.kind;
        LambdaBase action = this.action;
        long limit = this.limit;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                AccessibilityActionRunner runner = (AccessibilityActionRunner) first;
                Function0 getCurrentEpoch = (Function0) second;
                Function1 block = (Function1) action;
                Set it = (Set) value;
                // Evaluated left to right with short-circuiting: true only if the runner is not
                // cancelled for the request epoch held in limit, the epoch supplier returns true,
                // and block accepts the set.
                return !runner.isCancelled(limit)
                        && (Boolean) getCurrentEpoch.invoke()
                        && (Boolean) block.invoke(it);
            default:
                LongValue fromExclusive = (LongValue) first;
                LongValue lastReported = (LongValue) second;
                ChangeListener onProgress = (ChangeListener) action;
                long v = (Long) value;
                // The incoming count is added to target's value as a base offset. Example with
                // limit 2,000,000: a total of 600,000 after a last report of 0 passes the 524,288
                // step and is stored; a later total of 900,000 differs by only 300,000 and is
                // skipped.
                long downloadedBytes = fromExclusive.value + v;
                // Report every 512 KiB and once more at the end.
                if (downloadedBytes - lastReported.value >= 512L * 1024L || downloadedBytes == limit) {
                    lastReported.value = downloadedBytes;
                    onProgress.invoke(downloadedBytes, limit);
                }
                return Unit.INSTANCE;
        }
    }
}
