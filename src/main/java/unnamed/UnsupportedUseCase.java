/*
 * Wraps a UseCase as a value: equality, hash code and text all come from the wrapped use case.
 * Wrappers of equal use cases are therefore equal and share a hash.
 */
package unnamed;

public final class UnsupportedUseCase implements Codec {
    public final UseCase useCase;

    public UnsupportedUseCase(UseCase cameraFeatureType) {
        this.useCase = cameraFeatureType;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof UnsupportedUseCase) && this.useCase.equals(((UnsupportedUseCase) obj).useCase);
    }

    public final int hashCode() {
        return this.useCase.hashCode();
    }

    public final String toString() {
        return "UnsupportedUseCase(unsupportedUseCase=" + this.useCase + ")";
    }
}
