package unnamed;

/** Why a phone action was refused: a short code and the message shown for it. */
public final class Refusal implements Verdict {
    public final String code;
    public final String message;

    public Refusal(String code, String message) {
        this.code = code;
        this.message = message;
    }
}
