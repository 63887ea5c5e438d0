package unnamed;

import android.hardware.camera2.params.OutputConfiguration;

public final class OutputConfigWrapper implements Extensible {
    public final OutputConfiguration outputConfiguration;

    public OutputConfigWrapper(OutputConfiguration outputConfiguration) {
        this.outputConfiguration = outputConfiguration;
        outputConfiguration.getSurface();
    }

    @Override
    public final Object get(TypeKey typeKey) {
        if (typeKey.equals(TypeKeys.of(OutputConfiguration.class))) {
            return this.outputConfiguration;
        }
        return null;
    }

    @Override
    public final String toString() {
        return this.outputConfiguration.toString();
    }
}
