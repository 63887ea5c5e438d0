/*
 * Argument error whose message names the start and end indices, built by Failures.format.
 */
package unnamed;

public final class UnpairedSurrogateException extends IllegalArgumentException {
    public UnpairedSurrogateException(int start, int end) {
        super(Failures.format("Unpaired surrogate at index ", start, end, ""));
    }
}
