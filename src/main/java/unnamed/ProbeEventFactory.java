package unnamed;

import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioManager;

/**
 * Reads the audio capabilities an HDMI plug broadcast announces: the largest channel count
 * first, then the encodings the sink takes. An unplugged sink, or a broadcast without encodings,
 * leaves the built-in output: stereo 16-bit PCM.
 */
public final class ProbeEventFactory {
    private ProbeEventFactory() {
    }

    public static int[] create(Context context, Intent intent, IntKey audioAttributes, TaggedHolder routedDevice) {
        int[] encodings = null;
        int maxChannels = 2;
        if (intent != null && intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 1) {
            encodings = intent.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS);
            maxChannels = intent.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 8);
        }
        if (encodings == null || encodings.length == 0) {
            encodings = new int[]{AudioFormat.ENCODING_PCM_16BIT};
            maxChannels = 2;
        }
        int[] capabilities = new int[encodings.length + 1];
        capabilities[0] = maxChannels;
        System.arraycopy(encodings, 0, capabilities, 1, encodings.length);
        return capabilities;
    }
}
