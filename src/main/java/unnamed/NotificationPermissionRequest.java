package unnamed;

import java.util.List;

/**
 * A pending request for the notification permission, sent to the settings screens under
 * {@code code}: the always-on epoch it was made in and the calls waiting for its outcome.
 */
public final class NotificationPermissionRequest {
    public final int code;
    public final long epoch;
    public final List results;

    public NotificationPermissionRequest(int code, long epoch, List results) {
        this.code = code;
        this.epoch = epoch;
        this.results = results;
    }
}
