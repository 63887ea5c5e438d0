/*
 * Exception that carries a text message in its own field rather than through the superclass
 * constructor.
 */
package unnamed;

public final class ImageException extends Exception {
    public final String message;

    public ImageException(String message) {
        super();
        this.message = message;
    }
}
