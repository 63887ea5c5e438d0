/*
 * Immutable value record of per-frame image metadata: tag bundle, timestamp, rotation,
 * sensor-to-buffer matrix and flash state, read through the MediaFrame getters. Equality and
 * hashing cover all five fields, so two instances holding the same values are interchangeable as
 * map keys.
 */
package unnamed;

import android.graphics.Matrix;

public final class ImmutableImageInfo implements MediaFrame {
    public final TagMap tagBundle;

    public final long timestamp;

    public final int rotationDegrees;

    public final Matrix sensorToBufferTransformMatrix;

    public final int flashState;

    /**
     * The matrix is stored by reference, so later changes to the caller's Matrix show through this
     * object and its equals and hashCode.
     */
    public ImmutableImageInfo(TagMap tagMap, long timestamp, int rotationDegrees, Matrix matrix, int flashState) {
        // Construction never completes without a tag bundle.
        if (tagMap == null) {
            throw new NullPointerException("Null tagBundle");
        }
        this.tagBundle = tagMap;
        this.timestamp = timestamp;
        this.rotationDegrees = rotationDegrees;
        this.sensorToBufferTransformMatrix = matrix;
        this.flashState = flashState;
    }

    @Override
    public final TagMap getTagBundle() {
        return this.tagBundle;
    }

    @Override
    public final int getFlashState() {
        return this.flashState;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof ImmutableImageInfo)) {
            return false;
        }
        ImmutableImageInfo immutableImageInfo = (ImmutableImageInfo) obj;
        // Fields are compared in declaration order, and the check stops at the first mismatch; the
        // long timestamp must match exactly.
        return this.tagBundle.equals(immutableImageInfo.tagBundle) && this.timestamp == immutableImageInfo.timestamp && this.rotationDegrees == immutableImageInfo.rotationDegrees && this.sensorToBufferTransformMatrix.equals(immutableImageInfo.sensorToBufferTransformMatrix) && this.flashState == immutableImageInfo.flashState;
    }

    @Override
    public final long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public final int hashCode() {
        // The long timestamp is folded to an int by XORing its high and low 32 bits, as
        // Long.hashCode does. Each field is then XORed in and multiplied by 1000003 before the
        // next field is added.
        long time = this.timestamp;
        return ((((((((this.tagBundle.hashCode() ^ 1000003) * 1000003) ^ ((int) (time ^ (time >>> 32)))) * 1000003) ^ this.rotationDegrees) * 1000003) ^ this.sensorToBufferTransformMatrix.hashCode()) * 1000003) ^ this.flashState;
    }

    @Override
    public final int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @Override
    public final java.lang.String toString() {
        return Failures.appendTail(new StringBuilder("ImmutableImageInfo{tagBundle=").append(this.tagBundle).append(", timestamp=").append(this.timestamp)
                .append(", rotationDegrees=").append(this.rotationDegrees).append(", sensorToBufferTransformMatrix=").append(this.sensorToBufferTransformMatrix)
                .append(", flashState="), this.flashState, "}");
    }
}
