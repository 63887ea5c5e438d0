package unnamed;

import kotlin.Unit;

/**
 * Tells the voice-call plug-in (its host) what its parts do: the foreground service going up or
 * down, and the start, level and end of a PCM playback, which arrive from the playback thread and
 * are handled on the main thread.
 */
public final class BackgroundStateNotifier {
    public final VoiceCallPlugin host;

    public BackgroundStateNotifier(VoiceCallPlugin host) {
        this.host = host;
    }

    public final void setBackgroundActive(boolean active) {
        this.host.sendEvent("callBackground", new ObjectPair("active", Boolean.valueOf(active)));
    }

    public final void onPlaybackStarted(PcmPlayback playback) {
        VoiceCallPlugin host = this.host;
        host.mainHandler.post(() -> {
            if (!playback.active) {
                return;
            }
            playback.playing = true;
            host.sendEvent("play", new ObjectPair("what", "start"), new ObjectPair("id", playback.id));
            host.updateCallState();
        });
    }

    public final void onLevel(PcmPlayback playback, double level) {
        this.host.sendEvent("play", new ObjectPair("what", "level"), new ObjectPair("id", playback.id), new ObjectPair("value", Double.valueOf(level)));
    }

    public final void onPlaybackEnded(PcmPlayback playback, String reason) {
        VoiceCallPlugin host = this.host;
        host.mainHandler.post(() -> {
            playback.active = false;
            playback.playing = false;
            VoiceCallPlugin.onSessionEnded(host, playback, reason);
            Unit unit = Unit.INSTANCE;
        });
    }
}
