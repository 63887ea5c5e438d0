package unnamed;

/** A skill document or request that could not be taken: an error code ("invalid") and its detail. */
public final class SkillParseException extends RuntimeException {
    public final String code;
    public final String detail;

    public SkillParseException(String code, String detail) {
        super(detail);
        this.code = code;
        this.detail = detail;
    }
}
