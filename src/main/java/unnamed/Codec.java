package unnamed;

/**
 * The outcome of checking a camera feature group against the use cases bound: supported
 * (ObjectSingleton), a use case that is not supported (UnsupportedUseCase), or one that a feature
 * needs but is missing (UseCaseMissing).
 */
public interface Codec {
}
