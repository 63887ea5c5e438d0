package unnamed;

/** The data a {@link ChannelSource} hands out: itself a source that can be collected. */
public interface DataHolder {
}
