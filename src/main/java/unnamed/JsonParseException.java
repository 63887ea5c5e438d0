package unnamed;

/** Text that is not the JSON the parser accepts: bad syntax, a bad number, too deep, a duplicate key. */
public final class JsonParseException extends RuntimeException {
    public JsonParseException(String message) {
        super(message);
    }
}
