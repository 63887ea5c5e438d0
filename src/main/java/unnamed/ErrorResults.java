package unnamed;

import java.util.Collections;
import java.util.Map;

public abstract class ErrorResults {
  public static Reply failure(String str) {
    str.getClass();
    RootDataFileStore rootDataFileStore = Json2.DEFAULT;
    Map map = Collections.singletonMap("code", str);
    map.getClass();
    String encoded = Json2.encode(map);
    return new Reply(12, encoded, true);
  }
}
