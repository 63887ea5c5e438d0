package unnamed;

/** A plan selector: a literal node description (SkillNode) or a numbered screen element. */
public interface SkillLink {
}
