/*
 * Parse failure exception built on ParseBase, with or without a message.
 */
package unnamed;

public final class ParseException2 extends ParseBase {
    public ParseException2() {}
    public ParseException2(String message) { super(message); }
}
