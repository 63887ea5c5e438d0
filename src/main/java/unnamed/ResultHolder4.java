package unnamed;

/** A failed precondition, as Kotlin's require() reports it. */
public final class ResultHolder4 {
    private ResultHolder4() {
    }

    public static void failRequirement(String message) {
        throw new IllegalArgumentException(message);
    }
}
