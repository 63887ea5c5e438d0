/*
 * Declares a single method that opens a stream yielding an Asn1Value and may throw IOException.
 */
package unnamed;

import java.io.IOException;

public interface ReadableSource {
    Asn1Value openStream() throws IOException;
}
