/*
 * Runtime type checks that throw a ClassCastException with a message of the form "X cannot be cast
 * to Y", where a null object is named "null". checkFunctionArity accepts null or a kotlin.Function
 * whose arity equals the requested one. asMutableMap rejects maps carrying the KMappedMarker
 * marker and returns other maps unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import java.util.HashMap;
import java.util.Map;

public abstract class TypeCasts {

    public static final NoOpMarker INSTANCE = new NoOpMarker();

    /**
     * A null object passes; for example, a FunctionBase reporting arity 2 that is checked against
     * arity 1 throws a cast error naming kotlin.jvm.functions.Function1.
     */
    public static void checkFunctionArity(int i, Object obj) {
        if (obj != null && !isFunctionOfArity(i, obj)) {
            throwClassCast(obj, "kotlin.jvm.functions.Function" + i);
            // throwClassCast always throws, so this line is never reached.
            throw null;
        }
    }

    public static boolean isFunctionOfArity(int i, Object obj) {
        int arity;
        // Objects that are not kotlin.Function always fail, even when they implement Function1 or
        // another function interface.
        if (!(obj instanceof kotlin.Function)) {
            return false;
        }
        // A reported FunctionBase arity takes precedence over the interface checks below it.
        if (obj instanceof kotlin.jvm.internal.FunctionBase) {
            arity = ((kotlin.jvm.internal.FunctionBase) obj).getArity();
        } else if (obj instanceof Function0) {
            arity = 0;
        } else if (obj instanceof Function1) {
            arity = 1;
        } else if (obj instanceof BinaryFunction) {
            arity = 2;
        } else if (obj instanceof TriFunction) {
            arity = 3;
        } else {
            // An unrecognised function type gets -1, which never equals a non-negative requested
            // arity.
            arity = obj instanceof kotlin.jvm.functions.Function4 ? 4 : -1;
        }
        return arity == i;
    }

    public static void throwClassCast(Object obj, String str) {
        String className;
        if (obj == null) {
            className = "null";
        } else {
            className = obj.getClass().getName();
        }
        ClassCastException classCastException = new ClassCastException(ErrorReporter.concatenate(className, " cannot be cast to ", str));
        Objects2.sanitizeStackTrace(classCastException, TypeCasts.class.getName());
        throw classCastException;
    }

    public static Map asMutableMap(HashMap map) {
        // A map carrying kotlin.jvm.internal.markers.KMappedMarker is rejected. Any other map is returned as it is.
        if (map instanceof kotlin.jvm.internal.markers.KMappedMarker) {
            throwClassCast(map, "kotlin.collections.MutableMap");
            throw null;
        }
        return map;
    }
}
