// Stand-in for com.cloudwebrtc.webrtc.utils.AnyThreadSink (flutter_webrtc, not served): an event
// sink that may be fed from any thread; the static methods are the events it posts to the main
// thread.
package com.cloudwebrtc.webrtc.utils;

import unnamed.EventSinkFactory;

public class AnyThreadSink {
    public final EventSinkFactory sink;

    public AnyThreadSink(EventSinkFactory sink) {
        this.sink = sink;
    }

    public static void a(AnyThreadSink wrapper, Object event) {
        wrapper.sink.success(event);
    }

    public static void b(AnyThreadSink wrapper, String code, String message, Object details) {
        wrapper.sink.error(code, message, details);
    }
}
