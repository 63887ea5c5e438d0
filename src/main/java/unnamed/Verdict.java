package unnamed;

/** The policy engine's first word on an action: none needed ({@link NoVerdict}), a {@link Refusal} or a {@link Confirmation}. */
public interface Verdict {
}
