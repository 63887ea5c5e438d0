package unnamed;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;

/**
 * A function reference that calls the function it names by reflection: the named method of the
 * owner class, on the bound receiver, on the first argument when unbound, or statically. The name
 * is tried as given, then as the signature spells it. {@code kind} tells the merged references
 * apart, as their callers pass it.
 */
public class FunctionReferenceAdapter extends FunctionReferenceBase implements Function0, Function1 {
    public final int kind;
    private final Class ownerClass;
    private final String methodName;
    private final String signatureName;

    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
        this.ownerClass = owner;
        this.methodName = name;
        this.signatureName = signature.indexOf('(') >= 0 ? signature.substring(0, signature.indexOf('(')) : signature;
    }

    public FunctionReferenceAdapter(int arity, Object receiver, Class owner, String name, String signature, int flags) {
        this(arity, receiver, owner, name, signature, flags, 0);
    }

    public FunctionReferenceAdapter(int arity, Class owner, String name, String signature, int flags) {
        this(arity, NO_RECEIVER, owner, name, signature, flags, 0);
    }

    public Object invoke() {
        return callFunction();
    }

    public Object invoke(Object argument) {
        return callFunction(argument);
    }

    private Object callFunction(Object... arguments) {
        Object receiver = getBoundReceiver();
        boolean bound = receiver != NO_RECEIVER;
        Object target = bound ? receiver : null;
        Object[] callArguments = arguments;
        Method method = find(arguments.length, bound);
        if (method == null && !bound && arguments.length > 0) {
            method = find(arguments.length - 1, true);
            target = arguments[0];
            callArguments = Arrays.copyOfRange(arguments, 1, arguments.length);
        }
        if (method == null) {
            throw new IllegalStateException("No function " + methodName + " with " + arguments.length
                    + " argument(s) in " + ownerClass.getName());
        }
        try {
            method.setAccessible(true);
            return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, callArguments);
        } catch (InvocationTargetException e) {
            throw FunctionReferenceAdapter.<RuntimeException>rethrow(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private Method find(int parameterCount, boolean onInstance) {
        for (String candidate : new String[]{methodName, signatureName}) {
            for (Class type = ownerClass; type != null; type = type.getSuperclass()) {
                for (Method method : type.getDeclaredMethods()) {
                    if (method.getName().equals(candidate) && method.getParameterCount() == parameterCount
                            && (onInstance || Modifier.isStatic(method.getModifiers()))) {
                        return method;
                    }
                }
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
