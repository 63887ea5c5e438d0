/*
 * Describes a closable audio source that decodes samples into a short buffer, seeks, resets and
 * reports to a listener; close does nothing by default.
 */
package unnamed;

public interface AudioHandle extends AutoCloseable {
    LifecyclePhase decode(short[] buffer, double currentSeconds, long currentSample);

    void setListener(TimeoutPreset listener);

    void seek(long sample, boolean reset);

    void reset();

    @Override
    default void close() {}
}
