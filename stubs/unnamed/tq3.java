package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder (registered by DshHelper.configure; its log type has
 * no fields, so it writes nothing). ComputedWindowInsets extends the same name; its members are
 * not written here (ComputedWindowInsets is not built yet).
 */
public class tq3 implements DecisionEncoder {
    public static final DecisionEncoder a = new tq3();

    @Override
    public void encode(Object value, Object context) {
    }
}
