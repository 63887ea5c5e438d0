package unnamed;

/**
 * A renderer's decoder counters. Its writer updates them under the object's lock, so a reader that
 * takes the lock once sees them up to date.
 */
public final class StateChangeEvent {
    public int decoderInitCount;
    public int decoderReleaseCount;
    public int renderedOutputBufferCount;
    public int droppedBufferCount;
}
