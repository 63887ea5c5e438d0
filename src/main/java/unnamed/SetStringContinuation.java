/*
 * Kotlin suspend lambda that writes one string entry into the SharedPreferences that
 * MultiPurposeHelper.preferencesFor resolves from the options. Kinds 0 and 1 store the given
 * string directly. Any other kind first turns a list into a single string with the codec held in
 * store.secondary. invoke clones the lambda through create with the caller's continuation and then
 * runs invokeSuspend to completion. Each write is applied with apply(), which updates the
 * in-memory map at once and persists asynchronously.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class SetStringContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Chooses the branch in create, invokeSuspend and invoke: 0 and 1 treat value as a String, and
     * every other number treats it as a List.
     */
    public final int kind;
    public final MultiPurposeHelper store;
    /**
     * Holds either a String or a List, depending on kind, and is cast on each use; a mismatch
     * between value and kind throws ClassCastException.
     */
    public final Object value;
    public final SharedPreferencesPigeonOptions options;
    public final String key;

    public SetStringContinuation(MultiPurposeHelper multiPurposeHelper, SharedPreferencesPigeonOptions options, String str, String str2, Continuation continuation, int i) {
        super(2, continuation);
        this.kind = i;
        this.store = multiPurposeHelper;
        this.options = options;
        this.key = str;
        this.value = str2;
    }

    /**
     * The list form always sets kind to 2, so create routes copies of it back through this
     * constructor.
     */
    public SetStringContinuation(MultiPurposeHelper multiPurposeHelper, List list, SharedPreferencesPigeonOptions options, String str, Continuation continuation) {
        super(2, continuation);
        this.kind = 2;
        this.store = multiPurposeHelper;
        this.value = list;
        this.options = options;
        this.key = str;
    }

    /**
     * Copies every field into a new instance bound to the given continuation, keeping the kind;
     * obj is ignored.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (this.kind) {
            case 0:
                return new SetStringContinuation(this.store, this.options, this.key, (String) this.value, continuation, 0);
            case 1:
                return new SetStringContinuation(this.store, this.options, this.key, (String) this.value, continuation, 1);
            default:
                return new SetStringContinuation(this.store, (List) this.value, this.options, this.key, continuation);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        switch (this.kind) {
            case 0:
                // The suspension marker is read and discarded, so the body never suspends and
                // finishes in a single call. throwOnFailure rethrows if obj carries a failed
                // result.
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MultiPurposeHelper.preferencesFor(this.store, this.options).edit().putString(this.key, (String) this.value).apply();
                return Unit.INSTANCE;
            case 1:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                MultiPurposeHelper.preferencesFor(this.store, this.options).edit().putString(this.key, (String) this.value).apply();
                return Unit.INSTANCE;
            default:
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // store.secondary must be a StringListCodec, or the cast throws; the encoded list
                // is stored under the same key as the plain string kinds.
                String encoded = "".concat(((StringListCodec) this.store.secondary).encode((List) this.value));
                MultiPurposeHelper.preferencesFor(this.store, this.options).edit().putString(this.key, encoded).apply();
                return Unit.INSTANCE;
        }
    }

    /**
     * obj2 must be a Continuation. Passing Unit as the result means throwOnFailure does nothing,
     * and every branch returns Unit.INSTANCE.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                return ((SetStringContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((SetStringContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((SetStringContinuation) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        }
    }
}
