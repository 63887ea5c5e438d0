package unnamed;

import java.util.Map;

/** Takes an event map PhoneControl hands on in ResultDispatcher3's non-zero modes. */
public interface StatusMapHandler {
    void createFromHandle(Map map);
}
