package unnamed;

import java.util.HashMap;
import java.util.Map;

/** What a JSON data encoder encodes with: encoders per class, the fallback, and null handling. */
public final class JsonEncoderConfig {
    public final Map objectEncoders = new HashMap();
    public final Map valueEncoders = new HashMap();
    public DecisionEncoder fallbackEncoder;
    public boolean ignoreNulls;
}
