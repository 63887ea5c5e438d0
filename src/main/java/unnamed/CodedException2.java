/*
 * A checked exception that carries a caller-chosen code string along with its message.
 */
package unnamed;

public final class CodedException2 extends Exception {
    public final String code;

    public CodedException2(String code, String message) {
        super(message);
        this.code = code;
    }
}
