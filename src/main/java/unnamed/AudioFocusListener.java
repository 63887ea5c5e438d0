/*
 * Audio focus listener whose switchId picks the action: 0 passes the focus change code to
 * AudioSwitchManager.b, and any other id only reads VoiceCallPlugin.commDeviceTypes and ignores
 * the change.
 */
package unnamed;

import android.media.AudioManager;

import com.cloudwebrtc.webrtc.audio.AudioSwitchManager;

import java.util.Set;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int switchId;

    public AudioFocusListener(int i) {
        this.switchId = i;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        switch (this.switchId) {
            case 0:
                AudioSwitchManager.b(i);
                return;
            default:
                Set commDeviceTypes = VoiceCallPlugin.commDeviceTypes;
                return;
        }
    }
}
