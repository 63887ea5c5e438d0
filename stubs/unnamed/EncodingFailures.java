// Stands in for protobuf's Utf8 write failure (protobuf-javalite, bundled and not served): the
// output buffer had no room for the character.
package unnamed;

public final class EncodingFailures {
    private EncodingFailures() {
    }

    public static void failWriting(char c, int index) {
        throw new ArrayIndexOutOfBoundsException("Failed writing " + c + " at index " + index);
    }
}
