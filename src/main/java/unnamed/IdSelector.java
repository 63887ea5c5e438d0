package unnamed;

/** A numbered selector: element id on a screen the agent has read (screen id like m1). */
public final class IdSelector implements SkillLink {
    public final String screenId;
    public final int id;

    public IdSelector(String screenId, int id) {
        this.screenId = screenId;
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof IdSelector && screenId.equals(((IdSelector) other).screenId) && id == ((IdSelector) other).id;
    }

    @Override
    public int hashCode() {
        return screenId.hashCode() * 31 + id;
    }
}
