package unnamed;

/** An event that a listener set delivers: invoked once with each listener it is sent to. */
public interface Consumer {
    void invoke(Object listener);
}
