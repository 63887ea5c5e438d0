// Stand-in for com.cloudwebrtc.webrtc.GetUserMediaImpl (flutter_webrtc, not served): a runs the
// callback waiting on a permission request once the request code's answer arrived.
package com.cloudwebrtc.webrtc;

import java.util.HashSet;
import java.util.Set;

public class GetUserMediaImpl {
    public final Set<Integer> answeredRequests = new HashSet<>();

    public static void a(GetUserMediaImpl impl, Integer requestCode, Runnable callback) {
        impl.answeredRequests.add(requestCode);
        callback.run();
    }
}
