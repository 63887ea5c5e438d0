package unnamed;

/** One activity handles the intent. */
public final class SingleHandler implements HandlerChoice {
    public final SystemHandlerId handler;

    public SingleHandler(SystemHandlerId handler) {
        this.handler = handler;
    }
}
