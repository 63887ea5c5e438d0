/*
 * Wraps a camera OutputConfiguration so that it can be retrieved through the Extensible get method
 * by its Kotlin class key; any other key yields null, and toString delegates to the wrapped
 * configuration.
 */
package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

public final class OutputConfigWrapper implements Extensible {
    public final OutputConfiguration outputConfiguration;

    public OutputConfigWrapper(OutputConfiguration outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
        outputConfiguration.getSurface();
    }

    @Override
    public final Object get(KClass typeKey) {
        // The match is by equality with the OutputConfiguration class key only, so a subclass or
        // supertype key returns null.
        if (typeKey.equals(Reflection.getOrCreateKotlinClass(OutputConfiguration.class))) {
            return this.outputConfiguration;
        }
        return null;
    }

    @Override
    public final String toString() {
        return this.outputConfiguration.toString();
    }
}
