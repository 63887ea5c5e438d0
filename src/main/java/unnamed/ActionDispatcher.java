package unnamed;

/**
 * A one-argument function reference (store readers, tool invokers, trace readers, completion
 * handlers): the named method called by reflection, as {@link FunctionReferenceAdapter} does it.
 */
public final class ActionDispatcher extends FunctionReferenceAdapter {
    public ActionDispatcher(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags, kind);
    }
}
