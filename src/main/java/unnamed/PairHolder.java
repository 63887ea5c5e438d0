package unnamed;

/**
 * Two values kept together: first stays (a lock, or a service such as the input method manager),
 * second is the current value beside it and may be replaced.
 */
public final class PairHolder {
    public final Object first;
    public Object second;

    public PairHolder(Object first, Object second) {
        this.first = first;
        this.second = second;
    }
}
