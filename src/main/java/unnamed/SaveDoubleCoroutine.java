/*
 * Suspend lambda whose label picks one of two jobs, with value and key as captured state and
 * target as the object written to. create copies the captured fields into a fresh instance bound
 * to the new continuation, and invoke chains create with invokeSuspend. Label 0 stores value as a
 * prefixed string in the preferences and commits; label 1 puts value, boxed as a Double, into the
 * receiving EventSink. invokeSuspend returns its result directly in both cases.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Suspend lambda with two modes: label 0 stores a double as a prefixed string in shared
 * preferences, label 1 puts it under a key into the receiver.
 */
public final class SaveDoubleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final double value;
  public final Object key;
  public final int label;
  public Object target;

  /**
   * For label 1 key holds the Label, and target stays null until create sets it to the receiver.
   */
  public SaveDoubleCoroutine(Label dst, double value, Continuation continuation) {
    super(2, continuation);
    this.label = 1;
    this.key = dst;
    this.value = value;
  }

  public SaveDoubleCoroutine(double value, PrefsHolder prefs, String key, Continuation continuation) {
    super(2, continuation);
    this.label = 0;
    this.value = value;
    this.target = prefs;
    this.key = key;
  }

  @Override
  public final Continuation create(Object receiver, Continuation continuation) {
    switch (this.label) {
      case 0:
        // Label 0 keeps the preferences holder from this instance and ignores the receiver.
        final PrefsHolder prefs = (PrefsHolder) this.target;
        final String key = (String) this.key;
        final SaveDoubleCoroutine instance =
            new SaveDoubleCoroutine(this.value, prefs, key, continuation);
        return instance;
      default:
        final Label dst = (Label) this.key;
        final SaveDoubleCoroutine instance1 =
            new SaveDoubleCoroutine(dst, this.value, continuation);
        // Label 1 binds the receiver as target, which invokeSuspend then casts to EventSink.
        instance1.target = receiver;
        return instance1;
    }
  }

  @Override
  public final Object invokeSuspend(Object result) {
    switch (this.label) {
      case 0:
        // Rethrows if the lambda was resumed with a failed result, before anything is written.
        ResultKt.throwOnFailure(result);
        // String.valueOf renders 2.5 as "2.5" and 3.0 as "3.0", so the stored text always carries
        // a decimal part.
        final String truncated = String.valueOf(value);
        final String prefixed = "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBEb3VibGUu" + truncated;
        // commit writes synchronously and its boolean outcome becomes the lambda's result.
        return ((PrefsHolder) target).preferences().edit().putString((String) key, prefixed).commit();
      default:
        EventSink sink2;
        Label label;
        double d;
        sink2 = (EventSink) target;
        label = (Label) key;
        d = value;
        ResultKt.throwOnFailure(result);
        sink2.put(label, (new Double(d)));
        return Unit.INSTANCE;
    }
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (this.label) {
      case 0:
        // p1 must be a CoroutineScope for label 0 and an EventSink for label 1; any other type
        // throws ClassCastException.
        return ((SaveDoubleCoroutine) create((kotlinx.coroutines.CoroutineScope) p1, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
      default:
        return ((SaveDoubleCoroutine) create((EventSink) p1, (Continuation) p2))
            .invokeSuspend(Unit.INSTANCE);
    }
  }
}
