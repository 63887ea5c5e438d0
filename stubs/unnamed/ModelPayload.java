// Stands in for ML Kit's model info in its telemetry (com.google.mlkit:common): the model a
// download record is about.
package unnamed;

public final class ModelPayload {
    public final ModelDescriptor descriptor;

    public ModelPayload(ModelDescriptor descriptor) {
        this.descriptor = descriptor;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ModelPayload && java.util.Objects.equals(descriptor, ((ModelPayload) obj).descriptor);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(descriptor);
    }
}
