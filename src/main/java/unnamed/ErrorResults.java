package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class ErrorResults {
  public static ToolOutcome failure(String str) {
    str.getClass();
    Map map = Collections.singletonMap("code", str);
    map.getClass();
    String encoded = JsonCodec.encode(map);
    return new ToolOutcome(12, encoded, true);
  }
}
