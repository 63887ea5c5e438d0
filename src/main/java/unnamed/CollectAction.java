package unnamed;

import java.util.Objects;

/** collect the items of a list, scrolling up to maxPages pages or until the given text shows. */
public final class CollectAction implements Action {
    public final SkillLink target;
    public final int maxPages;
    public final String until;

    public CollectAction(SkillLink target, int maxPages, String until) {
        this.target = target;
        this.maxPages = maxPages;
        this.until = until;
    }

    public final SkillLink getTarget() {
        return this.target;
    }

    public final int getMaxPages() {
        return this.maxPages;
    }

    public final String getUntil() {
        return this.until;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof CollectAction)) return false;
        CollectAction that = (CollectAction) other;
        return Objects.equals(target, that.target) && maxPages == that.maxPages && Objects.equals(until, that.until);
    }

    @Override
    public int hashCode() {
        return Objects.hash(target, maxPages, until);
    }
}
