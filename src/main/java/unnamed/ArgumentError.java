/*
 * Exception type that passes its message to BranchError along with 0.
 */
package unnamed;

public final class ArgumentError extends BranchError {
        public ArgumentError(String str) {
            super(str, 0);
        }
}
