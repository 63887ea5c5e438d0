package unnamed;

/**
 * The condition does not hold.
 */
public final class Unsatisfied implements ActionResult {
    public static final Unsatisfied INSTANCE = new Unsatisfied();

    private Unsatisfied() {
    }

    @Override
    public String toString() {
        return "Unsatisfied";
    }
}
