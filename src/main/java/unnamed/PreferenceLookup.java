/*
 * Coroutine body that reads one SharedPreferences key, with the value type chosen by kind: 0
 * Boolean, 1 Double decoded through the store's codec, 2 Long, 3 string list, 4 String. Any other
 * kind returns a StringListResult describing how a string list is stored. invoke copies the lambda
 * through create with the new continuation and runs invokeSuspend at once with Unit. Each branch
 * first rethrows a failed input result, then fetches the preferences for the options and returns
 * null when the key is absent.
 */
package unnamed;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import android.content.SharedPreferences;

import io.flutter.plugins.sharedpreferences.SharedPreferencesPigeonOptions;
import io.flutter.plugins.sharedpreferences.StringListLookupResultType;
import io.flutter.plugins.sharedpreferences.StringListResult;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PreferenceLookup
        extends SuspendLambda
        implements Function2<Object, Object, Object> {

    /**
     * Selects the value type. create and invokeSuspend both switch on it, so the two must keep the
     * same numbering.
     */
    public final int kind;

    /**
     * Supplies the SharedPreferences for the options. Its secondary field, cast to
     * StringListCodec, is the codec used by kinds 1 and 3.
     */
    public final MultiPurposeHelper store;
    public final SharedPreferencesPigeonOptions options;
    public final String key;

    public PreferenceLookup(
            MultiPurposeHelper store,
            SharedPreferencesPigeonOptions options,
            String key,
            Continuation continuation,
            int kind
    ) {
        super(2, continuation);

        this.kind = kind;
        this.store = store;
        this.options = options;
        this.key = key;
    }

    @Override
    public final Continuation create(
            Object value,
            Continuation continuation
    ) {

        // Copies the lambda for a new continuation, keeping store, options and key. Kinds 0 to 4
        // keep their value and anything else becomes 5, which invokeSuspend handles in its default
        // branch, so kind 9 behaves like 5.
        switch (kind) {

            case 0:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        0
                );

            case 1:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        1
                );

            case 2:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        2
                );

            case 3:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        3
                );

            case 4:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        4
                );

            default:
                return new PreferenceLookup(
                        store,
                        options,
                        key,
                        continuation,
                        5
                );
        }
    }

    @Override
    public final Object invokeSuspend(Object value) {

        int mode = kind;

        String k = key;

        SharedPreferencesPigeonOptions opt = options;

        MultiPurposeHelper self = store;

        // The suspension marker is fetched but never compared against; no branch suspends, so
        // every call completes synchronously.
        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        switch (mode) {

            case 0:

                // Rethrows if value carries a failure from a previous step; otherwise it is
                // ignored.
                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs0 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs0.contains(k)) {
                    return null;
                }

                // The default true is never returned, since presence was checked above.
                return Boolean.valueOf(
                        prefs0.getBoolean(k, true)
                );

            case 1:

                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs1 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs1.contains(k)) {
                    return null;
                }

                Object decoded1 =
                        PreferenceStores.decodeValue(
                                prefs1.getString(k, ""),
                                (StringListCodec) self.secondary
                        );

                // A null decode fails here with NullPointerException, and a non-Double result
                // fails on the cast below.
                decoded1.getClass();

                return (Double) decoded1;

            case 2:

                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs2 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs2.contains(k)) {
                    return null;
                }

                long longValue;

                // getLong throws ClassCastException when the key holds an Int, so the value is
                // reread with getInt and widened. For example, a stored Int 42 returns Long 42.
                try {
                    longValue = prefs2.getLong(k, 0L);
                } catch (ClassCastException e) {
                    longValue = prefs2.getInt(k, 0);
                }

                return Long.valueOf(longValue);

            case 3:

                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs3 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs3.contains(k)) {
                    return null;
                }

                String raw = prefs3.getString(k, "");

                raw.getClass();

                Object out = null;

                // Prefix tests on the raw string decide whether it is decoded at all; when they
                // reject it, null is returned as if the key were absent.
                if (!StringUtils.startsWith(raw, "", false)
                        || StringUtils.startsWith(raw, "", false)) {

                    return out;
                }

                // The string is read again rather than reusing raw, and a null decode leaves out
                // as null.
                Object payload =
                        (List) PreferenceStores.decodeValue(
                                prefs3.getString(k, ""),
                                (StringListCodec) self.secondary
                        );

                if (payload != null) {

                    List dstList = new ArrayList();

                    for (Object o : (Iterable) payload) {

                        // Only String elements are kept and others are dropped silently, so a
                        // decoded list of 3 with one number returns 2 entries.
                        if (o instanceof String) {
                            dstList.add((String) o);
                        }
                    }

                    out = dstList;
                }

                return out;

            case 4:

                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs4 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs4.contains(k)) {
                    return null;
                }

                // The default is unreachable because presence was checked; a non-String value
                // throws ClassCastException from getString.
                return prefs4.getString(k, "");

            default:

                kotlin.ResultKt.throwOnFailure(value);

                SharedPreferences prefs5 =
                        MultiPurposeHelper.getPreferences(self, opt);

                if (!prefs5.contains(k)) {
                    return null;
                }

                String raw2 = prefs5.getString(k, "");

                raw2.getClass();

                // Prefix tests pick the lookup type in order. The first match is JSON_ENCODED and
                // carries the raw string, the second is PLATFORM_ENCODED with no value, and
                // anything else is UNEXPECTED_STRING.
                if (StringUtils.startsWith(raw2, "", false)) {

                    return new StringListResult(
                            raw2,
                            StringListLookupResultType.JSON_ENCODED
                    );
                }

                if (StringUtils.startsWith(raw2, "", false)) {

                    return new StringListResult(
                            null,
                            StringListLookupResultType.PLATFORM_ENCODED
                    );
                }

                return new StringListResult(
                        null,
                        StringListLookupResultType.UNEXPECTED_STRING
                );
        }
    }

    @Override
    public final Object invoke(
            Object coroutine,
            Object continuation
    ) {

        // Each case makes a fresh copy through create and runs it with Unit, so this instance's
        // own state is never advanced.
        int mode = kind;

        kotlinx.coroutines.CoroutineScope scope = (kotlinx.coroutines.CoroutineScope) coroutine;

        Continuation cont = (Continuation) continuation;

        switch (mode) {

            case 0:
                Object r0 = create(scope, cont);
                return ((PreferenceLookup) r0).invokeSuspend(Unit.INSTANCE);

            case 1:
                Object r1 = create(scope, cont);
                return ((PreferenceLookup) r1).invokeSuspend(Unit.INSTANCE);

            case 2:
                Object r2 = create(scope, cont);
                return ((PreferenceLookup) r2).invokeSuspend(Unit.INSTANCE);

            case 3:
                Object r3 = create(scope, cont);
                return ((PreferenceLookup) r3).invokeSuspend(Unit.INSTANCE);

            case 4:
                Object r4 = create(scope, cont);
                return ((PreferenceLookup) r4).invokeSuspend(Unit.INSTANCE);

            default:
                Object r5 = create(scope, cont);
                return ((PreferenceLookup) r5).invokeSuspend(Unit.INSTANCE);
        }
    }
}
