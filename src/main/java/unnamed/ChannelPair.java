/*
 * Immutable holder pairing a SerialExecutor with a ChannelTarget through public final fields.
 */
package unnamed;

public final class ChannelPair {
    public final SerialExecutor first;
    public final ChannelTarget second;

    public ChannelPair(SerialExecutor serialExecutor, ChannelTarget target) {
        this.first = serialExecutor;
        this.second = target;
    }
}
