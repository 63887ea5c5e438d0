/*
 * Value object holding a graphics device's GL and EGL version and extension strings, with
 * equality, hashing and a readable string over all four. Equals and hashCode call methods on every
 * field, so all four must be non-null or those calls throw NullPointerException.
 */
package unnamed;

public final class GraphicDeviceInfo {
    public final String eglExtensions;
    public final String eglVersion;
    public final String glExtensions;
    public final String glVersion;

    public GraphicDeviceInfo(String glVersion, String eglVersion, String glExtensions, String eglExtensions) {
        this.glVersion = glVersion;
        this.eglVersion = eglVersion;
        this.glExtensions = glExtensions;
        this.eglExtensions = eglExtensions;
    }

    @Override
    public final boolean equals(Object other) {
        if (other != this) {
            if (other instanceof GraphicDeviceInfo) {
                GraphicDeviceInfo graphicDeviceInfo = (GraphicDeviceInfo) other;
                if (!this.glVersion.equals(graphicDeviceInfo.glVersion) || !this.eglVersion.equals(graphicDeviceInfo.eglVersion) || !this.glExtensions.equals(graphicDeviceInfo.glExtensions) || !this.eglExtensions.equals(graphicDeviceInfo.eglExtensions)) {
                    return false;
                }
                return true;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Folds glVersion, eglVersion and glExtensions in that order, each XORed in and multiplied
        // by 1000003. eglExtensions is XORed in last without a multiply, so the order of the
        // fields changes the result.
        return this.eglExtensions.hashCode() ^ ((((((this.glVersion.hashCode() ^ 1000003) * 1000003) ^ this.eglVersion.hashCode()) * 1000003) ^ this.glExtensions.hashCode()) * 1000003);
    }

    @Override
    public final String toString() {
        // Fields appear in the output in the constructor's parameter order.
        return EncoderRegistry3.appendLast(new StringBuilder("GraphicDeviceInfo{glVersion=").append(this.glVersion).append(", eglVersion=").append(this.eglVersion).append(", glExtensions=").append(this.glExtensions).append(", eglExtensions="), this.eglExtensions, "}");
    }
}
