// Stand-in for com.cloudwebrtc.webrtc.audio.AudioSwitchManager (flutter_webrtc, not served): the
// audio output device class the call is routed to, and the last audio focus change.
package com.cloudwebrtc.webrtc.audio;

public class AudioSwitchManager {
    public static volatile int lastFocusChange;
    public volatile Class selectedDevice;

    /** Routes audio to the first device of the given class. */
    public static void a(AudioSwitchManager manager, Class deviceClass) {
        manager.selectedDevice = deviceClass;
    }

    /** Records an audio focus change. */
    public static void b(int focusChange) {
        lastFocusChange = focusChange;
    }
}
