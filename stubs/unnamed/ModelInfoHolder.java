// Stands in for ML Kit's model options builder in its telemetry (com.google.mlkit:common): holds
// the model info (payload) that a WrappedValue is built from.
package unnamed;

public final class ModelInfoHolder {
    public final int kind;
    public final boolean flag;
    public Object payload;

    public ModelInfoHolder(int kind, boolean flag) {
        this.kind = kind;
        this.flag = flag;
    }
}
