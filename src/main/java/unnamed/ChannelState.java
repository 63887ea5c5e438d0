package unnamed;

/**
 * The player's output channels as the analytics collector sees them: the collector and one slot per
 * channel, each with its info (the channel's index).
 */
public final class ChannelState {
    public final AnalyticsCollector analytics;
    public final Slot[] slots;

    public ChannelState(AnalyticsCollector analytics, Slot[] slots) {
        this.analytics = analytics;
        this.slots = slots;
    }

    public static final class Slot {
        public final SlotInfo info;

        public Slot(SlotInfo info) {
            this.info = info;
        }
    }

    public static final class SlotInfo {
        public final int index;

        public SlotInfo(int index) {
            this.index = index;
        }
    }
}
