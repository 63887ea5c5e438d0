// Stands in for ML Kit's model description in its telemetry (com.google.mlkit:common): the
// model's backend name, where it came from, its hash and its kind.
package unnamed;

public final class ModelDescriptor {
    public String name;
    public ModelSource source;
    public String hash;
    public ModelKind type;
}
