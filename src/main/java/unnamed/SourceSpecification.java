/*
 * A value that pairs a source type with a camera facing. Equality and hashing cover both fields,
 * and only exact SourceSpecification instances compare equal.
 */
package unnamed;

public final class SourceSpecification {
    public final SourceType type;
    public final CameraFacing cameraId;

    public SourceSpecification(SourceType sourceType, CameraFacing cameraFacing) {
        this.type = sourceType;
        this.cameraId = cameraFacing;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null || !obj.getClass().equals(SourceSpecification.class)) {
            return false;
        }
        if (this != obj) {
            SourceSpecification sourceSpecification = (SourceSpecification) obj;
            if (!ObjectSupport.equal(this.type, sourceSpecification.type) || !ObjectSupport.equal(this.cameraId, sourceSpecification.cameraId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The class hash seeds the result. With class hash C, hash(type) T and hash(cameraId) K,
        // the value is (T + 31C)·31 + K; for example, C 1, T 2 and K 3 give 1026.
        int typeHash = (ObjectSupport.hash(this.type) + (SourceSpecification.class.hashCode() * 31)) * 31;
        return ObjectSupport.hash(this.cameraId) + typeHash;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SourceSpecification(type=");
        sb.append(this.type);
        sb.append(", camera=");
        // The label reads camera, while the field it prints is cameraId.
        sb.append(this.cameraId);
        sb.append(')');
        return sb.toString();
    }
}
