package unnamed;

/**
 * A suspended call that is resumed once what it waits for has happened.
 */
public interface ResumeTarget {
    void resume(Object value);
}
