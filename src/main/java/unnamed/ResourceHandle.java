package unnamed;

/** A resource a component owns and closes when the component is closed (its event store). */
public interface ResourceHandle {
    void close();
}
