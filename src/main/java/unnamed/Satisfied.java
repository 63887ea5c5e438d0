package unnamed;

/**
 * The condition holds.
 */
public final class Satisfied implements ActionResult {
    public static final Satisfied INSTANCE = new Satisfied();

    private Satisfied() {
    }

    @Override
    public String toString() {
        return "Satisfied";
    }
}
