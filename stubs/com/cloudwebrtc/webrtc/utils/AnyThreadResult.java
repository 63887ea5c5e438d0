// Stand-in for com.cloudwebrtc.webrtc.utils.AnyThreadResult (flutter_webrtc, not served): a
// channel result that may be answered from any thread; the static methods are the answers it
// posts to the main thread.
package com.cloudwebrtc.webrtc.utils;

import unnamed.ResultCallback5;

public class AnyThreadResult {
    public final ResultCallback5 result;

    public AnyThreadResult(ResultCallback5 result) {
        this.result = result;
    }

    public static void a(AnyThreadResult wrapper, String code, String message, Object details) {
        wrapper.result.error(code, message, details);
    }

    public static void b(AnyThreadResult wrapper, Object value) {
        wrapper.result.success(value);
    }
}
