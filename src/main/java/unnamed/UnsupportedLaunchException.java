/*
 * Argument exception whose message puts the launch method's name inside a fixed prefix and a
 * closing parenthesis.
 */
package unnamed;

public final class UnsupportedLaunchException extends IllegalArgumentException {
    public UnsupportedLaunchException(String method) {
        super(Failures.concat("tawcroot: unsupported launch (", method, ")"));
    }
}
