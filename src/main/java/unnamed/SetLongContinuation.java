/*
 * Coroutine body that stores a long preference. create copies the captured store, options, key and
 * value into a fresh instance bound to a new continuation, invoke creates that instance and runs
 * it, and invokeSuspend performs the write.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SetLongContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MultiPurposeHelper store;
    public final SharedPreferencesPigeonOptions options;
    public final String key;
    public final long value;

    public SetLongContinuation(MultiPurposeHelper store, SharedPreferencesPigeonOptions options, String str, long j, Continuation continuation) {
        super(2, continuation);
        this.store = store;
        this.options = options;
        this.key = str;
        this.value = j;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SetLongContinuation(this.store, this.options, this.key, this.value, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((SetLongContinuation) create((kotlinx.coroutines.CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // A failed resume result is rethrown here, before any write happens.
        kotlin.ResultKt.throwOnFailure(obj);
        // apply updates the in-memory preferences at once and writes them to disk asynchronously,
        // so the body returns without waiting for the disk write.
        MultiPurposeHelper.getPreferences(this.store, this.options).edit().putLong(this.key, this.value).apply();
        return Unit.INSTANCE;
    }
}
