package unnamed;

/** Takes a message's payload bytes with the time they belong to, to hand them on. */
public interface Sink {
    void forward(long timeUs, ParsableByteArray data);
}
