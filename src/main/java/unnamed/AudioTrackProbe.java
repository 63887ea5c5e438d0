package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFormat;
import android.media.AudioTrack;

/** Keeps a silent looping audio track playing, so the process counts as playing audio. */
public final class AudioTrackProbe {
    public AudioTrack audioTrack;

    /** Starts the silent track if needed; true when a track is playing. */
    public final boolean isAudioTrackUsable() {
        AudioTrack track = audioTrack;
        try {
            if (track == null) {
                int rate = 8000;
                int bytes = Math.max(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT), rate / 5);
                track = new AudioTrack.Builder()
                        .setAudioAttributes(new AudioAttributes.Builder()
                                .setUsage(AudioAttributes.USAGE_MEDIA)
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build())
                        .setAudioFormat(new AudioFormat.Builder()
                                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                                .setSampleRate(rate)
                                .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build())
                        .setTransferMode(AudioTrack.MODE_STATIC)
                        .setBufferSizeInBytes(bytes)
                        .build();
                track.write(new byte[bytes], 0, bytes);
                track.setLoopPoints(0, bytes / 2, -1);
                track.setVolume(0f);
                audioTrack = track;
            }
            if (track.getPlayState() != AudioTrack.PLAYSTATE_PLAYING) {
                track.play();
            }
            return track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING;
        } catch (RuntimeException e) {
            if (track != null) {
                track.release();
            }
            audioTrack = null;
            return false;
        }
    }
}
