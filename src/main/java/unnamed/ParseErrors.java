package unnamed;

/** Throws the errors of skill and record parsing. */
public final class ParseErrors {
    private ParseErrors() {
    }

    /** Always throws a SkillParseException with code and detail. */
    public static void fail(String code, String detail) {
        throw new SkillParseException(code, detail);
    }

    /** Always throws a SkillParseException "invalid" with detail. */
    public static void invalid(String detail) {
        fail("invalid", detail);
    }
}
