/*
 * Converts between a list and a single string, in both directions.
 */
package unnamed;

import java.util.List;

public interface StringListCodec {
    String encode(List list);

    List decode(String value);
}
