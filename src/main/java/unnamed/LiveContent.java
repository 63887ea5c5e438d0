/*
 * Immutable snapshot of fourteen values: a kind, several texts, optional timing and ids, a paused
 * flag and an icon app. Its constructor takes a defaults bitmask that covers the last six
 * arguments. equals, hashCode and toString cover every field in declaration order.
 */
package unnamed;

public final class LiveContent {

    public final JobState kind;
    public final String title;
    public final String text;
    public final String chip;
    public final String publicText;
    public final Long sinceMs;
    public final String packId;
    public final String mood;
    public final String sessionId;
    public final String host;
    public final String eventId;
    public final Long phoneTaskId;
    public final boolean phonePaused;
    public final String iconApp;

    public LiveContent(JobState kind, String title, String text, String chip, String publicText, Long sinceMs, String packId,
                       String mood, String sessionId, String host, String eventId, Long phoneTaskId, boolean phonePaused, String iconApp,
                       int defaults) {

        // Only kind is null-checked here. equals and hashCode later dereference title, text,
        // publicText and mood, so callers pass those non-null.
        kind.getClass();

        // Each set bit of defaults replaces the matching trailing argument with its default value.
        String sessionIdValue = (defaults & 0x100) != 0 ? null : sessionId;
        // Worked example across these six lines: defaults 0x1900 sets bits 0x1000, 0x800 and
        // 0x100, so sessionId and phoneTaskId become null and phonePaused becomes false, while
        // host, eventId and iconApp keep their arguments. Bits below 0x100 are ignored.
        String hostValue = (defaults & 0x200) != 0 ? null : host;
        String eventIdValue = (defaults & 0x400) != 0 ? null : eventId;
        Long phoneTaskIdValue = (defaults & 0x800) != 0 ? null : phoneTaskId;
        boolean phonePausedValue = (defaults & 0x1000) != 0 ? false : phonePaused;
        // The iconApp test is written the other way round, but it acts the same: with bit 0x2000
        // clear the argument is kept.
        String iconAppValue = (defaults & 0x2000) == 0 ? iconApp : null;

        this.kind = kind;
        this.title = title;
        this.text = text;
        this.chip = chip;
        this.publicText = publicText;
        this.sinceMs = sinceMs;
        this.packId = packId;
        this.mood = mood;
        this.sessionId = sessionIdValue;
        this.host = hostValue;
        this.eventId = eventIdValue;
        this.phoneTaskId = phoneTaskIdValue;
        this.phonePaused = phonePausedValue;
        this.iconApp = iconAppValue;

    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof LiveContent)) {
            return false;
        }

        LiveContent liveEmissionPkt = (LiveContent) obj;

        // kind is compared by reference and phonePaused by value. title, text, publicText and mood
        // call equals on this object's value, and the fields that may be null go through
        // Equality.areEqual.
        if (this.kind == liveEmissionPkt.kind && this.title.equals(liveEmissionPkt.title) && this.text.equals(liveEmissionPkt.text) && Equality.areEqual(this.chip, liveEmissionPkt.chip) && this.publicText.equals(liveEmissionPkt.publicText) && Equality.areEqual(this.sinceMs, liveEmissionPkt.sinceMs) && Equality.areEqual(this.packId, liveEmissionPkt.packId) && this.mood.equals(liveEmissionPkt.mood) && Equality.areEqual(this.sessionId, liveEmissionPkt.sessionId) && Equality.areEqual(this.host, liveEmissionPkt.host) && Equality.areEqual(this.eventId, liveEmissionPkt.eventId) && Equality.areEqual(this.phoneTaskId, liveEmissionPkt.phoneTaskId) && this.phonePaused == liveEmissionPkt.phonePaused && Equality.areEqual(this.iconApp, liveEmissionPkt.iconApp)) {
            return true;
        }

        return false;
    }

    @Override
    public final int hashCode() {
        // Folds the fields in the same order as equals, multiplying by 31 at each step; a null
        // optional field adds 0 before the next multiply.
        int result = IdGenerator.hashWith(IdGenerator.hashWith(this.kind.hashCode() * 31, 31, this.title), 31, this.text);
        result = IdGenerator.hashWith((result + (this.chip == null ? 0 : this.chip.hashCode())) * 31, 31, this.publicText);
        result = (result + (this.sinceMs == null ? 0 : this.sinceMs.hashCode())) * 31;
        result = IdGenerator.hashWith((result + (this.packId == null ? 0 : this.packId.hashCode())) * 31, 31, this.mood);
        result = (result + (this.sessionId == null ? 0 : this.sessionId.hashCode())) * 31;
        result = (result + (this.host == null ? 0 : this.host.hashCode())) * 31;
        result = (result + (this.eventId == null ? 0 : this.eventId.hashCode())) * 31;
        // Failures.hashBoolean mixes in the paused flag, and iconApp is added last with no final
        // multiply.
        result = Failures.hashBoolean((result + (this.phoneTaskId == null ? 0 : this.phoneTaskId.hashCode())) * 31, 31, this.phonePaused);
        return result + (this.iconApp == null ? 0 : this.iconApp.hashCode());
    }

    @Override
    public final String toString() {
        return "LiveContent(kind=" + this.kind + ", title=" + this.title + ", text=" + this.text + ", " +
                "chip=" + this.chip + ", publicText=" + this.publicText + ", sinceMs=" + this.sinceMs + ", packId=" + this.packId + ", mood=" + this.mood + ", sessionId=" + this.sessionId + ", host=" + this.host + ", eventId=" + this.eventId + ", phoneTaskId=" + this.phoneTaskId + ", phonePaused=" + this.phonePaused + ", iconApp=" + this.iconApp + ")";
    }

}
