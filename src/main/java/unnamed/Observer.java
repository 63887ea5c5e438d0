package unnamed;

/** Told each new value of observed state. */
public interface Observer {
    void onChanged(Object value);
}
