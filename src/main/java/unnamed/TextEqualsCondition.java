package unnamed;

/** text_equals: the node matching target has exactly this text. */
public final class TextEqualsCondition implements Condition {
    public final SkillLink target;
    public final String text;

    public TextEqualsCondition(SkillLink target, String text) {
        this.target = target;
        this.text = text;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TextEqualsCondition)) return false;
        TextEqualsCondition that = (TextEqualsCondition) other;
        return target.equals(that.target) && text.equals(that.text);
    }

    @Override
    public int hashCode() {
        return target.hashCode() * 31 + text.hashCode();
    }
}
