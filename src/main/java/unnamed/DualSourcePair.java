/*
 * Immutable channel message that carries two data sources, a primary and a secondary.
 */
package unnamed;

public final class DualSourcePair implements ChannelMessage {
    public final DataSource primary;
    public final DataSource secondary;

    public DualSourcePair(DataSource primary, DataSource secondary) {
        this.primary = primary;
        this.secondary = secondary;
    }
}
