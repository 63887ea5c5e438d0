/*
 * Callable reference used as the result step of a channel select-receive. A CLOSED marker is
 * turned into the channel's receive exception and thrown, while any other result is returned
 * unchanged.
 */
package unnamed;

public final class ProcessResultSelectReceive extends FunctionReferenceBase implements TriFunction {
    /**
     * A single shared instance; the arity 3 matches the three arguments of apply.
     */
    public static final ProcessResultSelectReceive INSTANCE = new ProcessResultSelectReceive(3, ChannelCore.class, "processResultSelectReceive",
            "processResultSelectReceive(Ljava/lang/Object;Ljava/lang/Object;)Ljava/lang/Object;", 0);

    @Override
    public final Object apply(Object instance, Object select, Object selectResult) {
        try {
            ChannelCore channel = (ChannelCore) instance;
            if (selectResult == ChannelMarkers.CLOSED) {
                throw channel.receiveException();
            }
            return selectResult;
        } catch (Throwable thrown) {
            // Any throwable, checked or not, leaves as the same object rather than wrapped in
            // another exception.
            throw sneakyThrow(thrown);
        }
    }

    public ProcessResultSelectReceive(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    /** Rethrows without declaring the checked exception. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
