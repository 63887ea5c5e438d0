package unnamed;

/** One output of a camera frame processor: the targets (Labels.of bits) it feeds. */
public final class ProcessorOutputConfig {
    public final int targetType;

    public ProcessorOutputConfig(int targetType) {
        this.targetType = targetType;
    }
}
