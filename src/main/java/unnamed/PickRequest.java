package unnamed;

import java.util.HashMap;

/**
 * A file pick saved under "pending_request" so it can be finished after the activity is
 * recreated: the picked type, the image compression quality and the SAF options.
 */
public final class PickRequest {
    public final String dialogType;
    public final int requestType;
    public final HashMap metadata;

    public PickRequest(String dialogType, int requestType, HashMap metadata) {
        this.dialogType = dialogType;
        this.requestType = requestType;
        this.metadata = metadata;
    }
}
