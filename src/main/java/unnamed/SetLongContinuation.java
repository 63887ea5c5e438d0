package unnamed;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SetLongContinuation extends SuspendBlock implements Combiner {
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
        return ((SetLongContinuation) create((CoroutineScope2) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        kotlin.a.b(obj);
        MultiPurposeHelper.getPreferences(this.store, this.options).edit().putLong(this.key, this.value).apply();
        return Unit.INSTANCE;
    }
}
