package unnamed;

import java.util.ArrayList;

/**
 * The media periods the analytics collector keeps track of: the queue of periods, the playing and
 * reading ones, the one the player is at now, and the timeline each known period belongs to.
 */
public final class CommandRouter {
    public PeriodInfo period;
    public ImmutableList mediaPeriodQueue;
    public ArrayBackedMap timelines;
    public MediaPeriodKey currentPeriodId;
    public MediaPeriodKey playingPeriodId;
    public MediaPeriodKey readingPeriodId;

    /**
     * The period of the queue the player is at: the one of the player's current period (the same ad
     * when it plays one, content otherwise). With an empty queue the playing period counts when it
     * matches; else there is none.
     */
    public static MediaPeriodKey findCurrentPeriodId(SessionState2 player, ImmutableList queue, MediaPeriodKey playingPeriodId, PeriodInfo period) {
        MediaTimeline timeline = player.getCurrentTimeline();
        Object periodUid = timeline.isEmpty() ? null : timeline.periodUid;
        boolean playingAd = player.isPlayingAd();
        int adGroupIndex = player.getCurrentAdGroupIndex();
        int adIndexInAdGroup = player.getCurrentAdIndexInAdGroup();
        for (int i = 0; i < queue.size(); i++) {
            MediaPeriodKey periodId = (MediaPeriodKey) queue.get(i);
            if (matches(periodId, periodUid, playingAd, adGroupIndex, adIndexInAdGroup)) {
                return periodId;
            }
        }
        if (queue.isEmpty() && playingPeriodId != null
                && matches(playingPeriodId, periodUid, playingAd, adGroupIndex, adIndexInAdGroup)) {
            return playingPeriodId;
        }
        return null;
    }

    private static boolean matches(MediaPeriodKey periodId, Object periodUid, boolean playingAd, int adGroupIndex, int adIndexInAdGroup) {
        if (periodId.periodUid == null || !periodId.periodUid.equals(periodUid)) {
            return false;
        }
        return playingAd
                ? periodId.adGroupIndex == adGroupIndex && periodId.adIndexInAdGroup == adIndexInAdGroup
                : !periodId.isAd();
    }

    /** Maps each known period (the queue, the playing, reading and current ones) that the timeline holds to it. */
    public final void updateTimeline(Timeline timeline) {
        ArrayList<MediaPeriodKey> known = new ArrayList<>(this.mediaPeriodQueue);
        known.add(this.playingPeriodId);
        known.add(this.readingPeriodId);
        known.add(this.currentPeriodId);
        ArrayList<Object> keysAndValues = new ArrayList<>();
        for (MediaPeriodKey periodId : known) {
            if (periodId != null && !keysAndValues.contains(periodId)
                    && timeline.getIndexOfPeriod(periodId.periodUid) != -1) {
                keysAndValues.add(periodId);
                keysAndValues.add(timeline);
            }
        }
        this.timelines = new ArrayBackedMap(keysAndValues.toArray(), keysAndValues.size() / 2);
    }
}
