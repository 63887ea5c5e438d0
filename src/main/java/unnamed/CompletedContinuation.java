/*
 * Immutable record of a finished continuation: its result, an optional cancel handler, an
 * onCancellation callback, an idempotent-resume token and the cancellation cause. Two flag-driven
 * helpers build variants. The secondary constructor drops fields, and copyWith chooses between an
 * existing record's fields and new ones. equals and hashCode cover all five fields, so records
 * with equal parts are interchangeable as keys.
 */
package unnamed;

public final class CompletedContinuation {
    public final Object result;
    public final CancellationHandler cancelHandler;
    public final TriFunction onCancellation;
    public final Object idempotentResume;
    public final Throwable cancelCause;

    public CompletedContinuation(Object result, CancellationHandler cancelHandler, TriFunction onCancellation, Object idempotentResume, Throwable cancelCause) {
        this.result = result;
        this.cancelHandler = cancelHandler;
        this.onCancellation = onCancellation;
        this.idempotentResume = idempotentResume;
        this.cancelCause = cancelCause;
    }

    /**
     * Each set flag bit clears a field: 2 nulls cancelHandler, 4 nulls onCancellation, 16 nulls
     * cancelCause, and idempotentResume is always null. For example, flags 6 keeps result and
     * cancelCause but drops the handler and the callback.
     */
    public CompletedContinuation(Object result, CancellationHandler cancelHandler, TriFunction onCancellation, Throwable cancelCause, int flags) {
        this(result, (flags & 2) != 0 ? null : cancelHandler, (flags & 4) != 0 ? null : onCancellation, (Object) null, (flags & 16) != 0 ? null : cancelCause);
    }

    /**
     * Here a set bit keeps the old value instead of clearing it. Bit 2 keeps the source's
     * cancelHandler and bit 16 its cancelCause; otherwise the arguments are used. result,
     * onCancellation and idempotentResume are always copied from the source. With flags 2, the
     * copy has the old handler and the new cause.
     */
    public static CompletedContinuation copyWith(CompletedContinuation completedContinuation, CancellationHandler cancelHandler, Throwable cancelCause, int flags) {
        Object result = completedContinuation.result;
        CancellationHandler handler = (flags & 2) != 0 ? completedContinuation.cancelHandler : cancelHandler;
        TriFunction onCancellation = completedContinuation.onCancellation;
        Object idempotentResume = completedContinuation.idempotentResume;
        if ((flags & 16) != 0) {
            cancelCause = completedContinuation.cancelCause;
        }
        return new CompletedContinuation(result, handler, onCancellation, idempotentResume, cancelCause);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (obj instanceof CompletedContinuation) {
                CompletedContinuation completedContinuation = (CompletedContinuation) obj;
                if (Equality.areEqual(this.result, completedContinuation.result) && Equality.areEqual(this.cancelHandler, completedContinuation.cancelHandler) && Equality.areEqual(this.onCancellation, completedContinuation.onCancellation) && Equality.areEqual(this.idempotentResume, completedContinuation.idempotentResume) && Equality.areEqual(this.cancelCause, completedContinuation.cancelCause)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * A 31-multiplier chain over the same five fields that equals compares; each null field
     * contributes 0.
     */
    public final int hashCode() {
        Object result = this.result;
        int hash = (result == null ? 0 : result.hashCode()) * 31;
        CancellationHandler handler = this.cancelHandler;
        int hash2 = (hash + (handler == null ? 0 : handler.hashCode())) * 31;
        TriFunction onCancellation = this.onCancellation;
        int hash3 = (hash2 + (onCancellation == null ? 0 : onCancellation.hashCode())) * 31;
        Object idempotentResume = this.idempotentResume;
        int hash4 = (hash3 + (idempotentResume == null ? 0 : idempotentResume.hashCode())) * 31;
        Throwable cause = this.cancelCause;
        return hash4 + (cause != null ? cause.hashCode() : 0);
    }

    public final String toString() {
        return "CompletedContinuation(result=" + this.result + ", cancelHandler=" + this.cancelHandler + ", onCancellation=" + this.onCancellation + ", idempotentResume=" + this.idempotentResume + ", cancelCause=" + this.cancelCause + ")";
    }
}
