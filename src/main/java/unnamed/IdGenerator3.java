package unnamed;

/**
 * Utility class to generate a series of Ids that are unique within a group.
 * The current id is {@link Integer#MIN_VALUE} until {@link #generateNewId2()} is first called.
 */
public final class IdGenerator3 {
    public final String prefix;
    public final int start;
    public final int step;
    public int currentId;
    public String currentIdString;

    public IdGenerator3(int start, int step) {
        this(Integer.MIN_VALUE, start, step);
    }

    public IdGenerator3(int groupId, int start, int step) {
        // With no group id the prefix is empty. Group 7 gives ids like "7/5".
        this.prefix = groupId != Integer.MIN_VALUE ? groupId + "/" : "";
        this.start = start;
        this.step = step;
        this.currentId = Integer.MIN_VALUE;
        this.currentIdString = "";
    }

    public final void generateNewId2() {
        int currentId = this.currentId;
        // Integer.MIN_VALUE marks "none yet". The first call yields start and later calls add
        // step: start 5 and step 10 give 5, 15, 25. The sum wraps on int overflow.
        this.currentId = currentId == Integer.MIN_VALUE ? this.start : currentId + step;
        String str = this.prefix;
        int i = this.currentId;
        this.currentIdString = str + i;
    }

    /**
     * Fails until generateNewId2 has run at least once.
     */
    public final void checkGenerated() {
        if (this.currentId != Integer.MIN_VALUE) {
            return;
        }
        Preconditions2.fail("generateNewId() must be called before retrieving ids.");
    }
}
