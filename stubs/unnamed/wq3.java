package unnamed;

/**
 * Stands in for an ML Kit telemetry encoder (registered by DshHelper.configure; its log type has
 * no fields, so it writes nothing). WindowInsetsApi30Impl extends the same name; its members are
 * not written here (WindowInsetsApi30Impl is not built yet).
 */
public class wq3 implements DecisionEncoder {
    public static final DecisionEncoder a = new wq3();

    @Override
    public void encode(Object value, Object context) {
    }
}
