package unnamed;

/** Identifies a period of the timeline, and the ad in it when an ad is playing (indices -1 otherwise). */
public final class MediaPeriodKey {
    public final Object periodUid;
    public final int adGroupIndex;
    public final int adIndexInAdGroup;

    public MediaPeriodKey(Object periodUid, int adGroupIndex, int adIndexInAdGroup) {
        this.periodUid = periodUid;
        this.adGroupIndex = adGroupIndex;
        this.adIndexInAdGroup = adIndexInAdGroup;
    }

    public final boolean isAd() {
        return this.adGroupIndex != -1;
    }
}
