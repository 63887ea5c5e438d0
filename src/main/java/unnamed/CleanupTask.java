package unnamed;

import android.media.AudioTrack;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Clean-up work of several owners, chosen by kind. Kind 12: FilePickerPlugin closes what an ended
 * selection still holds open, then lets new picks and reads start. Kind 21: EntryActivity drops the
 * screenshot folder of a stale pet intent. Kind 18: the thread of a voice-call plug-in's PCM
 * playback feeds its queued chunks to the AudioTrack.
 */
public final class CleanupTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public CleanupTask(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Plays the chunks in order until the end marker, then waits (bounded by the audio still
     * buffered) for the track to play out. The playback ends "done", "stopped" or "error"; the
     * track is released either way.
     */
    private static void playPcm(PcmPlayback playback, AudioTrack track) {
        String reason = "done";
        long framesWritten = 0L;
        boolean started = false;
        try {
            playing:
            while (true) {
                byte[] chunk = playback.queue.take();
                if (playback.stopped) {
                    reason = "stopped";
                    break;
                }
                if (chunk == PcmPlayback.END_MARKER) {
                    if (started) {
                        track.stop();
                        long remainingMs = Math.max(0L, framesWritten - (track.getPlaybackHeadPosition() & 0xffffffffL)) * 1000L / playback.sampleRate;
                        long deadline = SystemClock.elapsedRealtime() + remainingMs + 250L;
                        while (!playback.stopped && (track.getPlaybackHeadPosition() & 0xffffffffL) < framesWritten && SystemClock.elapsedRealtime() < deadline) {
                            Thread.sleep(20L);
                        }
                    }
                    if (playback.stopped) {
                        reason = "stopped";
                    }
                    break;
                }
                if (!started) {
                    track.play();
                    started = true;
                    playback.listener.onPlaybackStarted(playback);
                }
                int offset = 0;
                while (offset < chunk.length) {
                    if (playback.stopped) {
                        reason = "stopped";
                        break playing;
                    }
                    int written = track.write(chunk, offset, chunk.length - offset);
                    if (written < 0) {
                        reason = "error";
                        break playing;
                    }
                    offset += written;
                }
                framesWritten += chunk.length / 2;
                playback.bytesQueued.addAndGet(-chunk.length);
                if (playback.levels) {
                    playback.listener.onLevel(playback, pcmLevel(chunk));
                }
            }
        } catch (InterruptedException error) {
            reason = "stopped";
        } catch (RuntimeException error) {
            Failures.recordFailure(error);
            reason = "error";
        } finally {
            try {
                track.release();
            } catch (Throwable error) {
                Failures.recordFailure(error);
            }
            playback.listener.onPlaybackEnded(playback, reason);
        }
    }

    /**
     * The RMS of a chunk of 16-bit little-endian samples, scaled to full scale (0 to 1).
     */
    private static double pcmLevel(byte[] chunk) {
        int samples = chunk.length / 2;
        if (samples == 0) {
            return 0.0d;
        }
        double sum = 0.0d;
        for (int i = 0; i < samples; i++) {
            double sample = (short) ((chunk[i * 2] & 0xff) | (chunk[i * 2 + 1] << 8));
            sum += sample * sample;
        }
        return Math.min(1.0d, Math.sqrt(sum / samples) / 32768.0d);
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                // CompanionPhoneBridge: a companion run that ended takes its session's phone tasks
                // with it; a run the tracker never followed left nothing behind.
                TrackedRun run = (TrackedRun) this.first;
                PhoneControl control = (PhoneControl) this.second;
                if (run != null) {
                    for (PhoneTaskEntry entry : control.taskQueue.tasks()) {
                        if (run.sessionId.equals(entry.key)) {
                            for (PhoneTask task : entry.queue.snapshot()) {
                                control.stopTask(entry.queue, task, "companion_stopped");
                            }
                        }
                    }
                }
                return;
            }
            case 6: {
                // OcrTaskRunner: a session whose close was asked for and that no request uses any
                // more closes its recognizer, so the next request starts a new session. A failed
                // close leaves the session failed, and runOcr answers with an engine failure.
                RecognizerSession job = (RecognizerSession) this.first;
                OcrTaskRunner runner = (OcrTaskRunner) this.second;
                boolean closed = false;
                try {
                    ((com.google.mlkit.vision.text.TextRecognizer) job.recognizer.value).close();
                    closed = true;
                } finally {
                    synchronized (runner.lock) {
                        job.closing = false;
                        if (!closed) {
                            job.failed = true;
                        } else if (runner.head == job) {
                            runner.head = null;
                        }
                        runner.lock.notifyAll();
                    }
                }
                return;
            }
            case 12: {
                PickSession session = (PickSession) this.first;
                FilePickerPlugin plugin = (FilePickerPlugin) this.second;
                ArrayList open;
                synchronized (session.files) {
                    open = new ArrayList(session.files);
                    session.files.clear();
                }
                for (Object entry : open) {
                    FileEntry2 file = (FileEntry2) entry;
                    FileInputStream stream = file.stream;
                    file.stream = null;
                    file.closed = true;
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (Exception ignored) {
                            // the stream is dropped either way
                        }
                    }
                }
                plugin.handler.post(() -> plugin.cleaning = false);
                return;
            }
            case 18: {
                playPcm((PcmPlayback) this.first, (AudioTrack) this.second);
                return;
            }
            case 21: {
                File cacheDir = (File) this.first;
                String path = (String) this.second;
                File screenshot = ScreenshotFiles.findScreenshot(cacheDir, path);
                if (screenshot != null) {
                    FileIo.deleteRecursively(screenshot.getParentFile());
                }
                return;
            }
            case 23: {
                // The pet's sprite sheet loads off the main thread; the main thread caches it and
                // tells the callbacks waiting for it.
                SheetBitmapLoader loader = (SheetBitmapLoader) this.first;
                PetAnimation animation = (PetAnimation) this.second;
                loader.mainHandler.post(new PostTask(loader, animation, loader.loadBitmap(animation), 0));
                return;
            }
            case 28: {
                // dsh/phone/operator: an operator step's outcome answers its call.
                ((ResultCallback5) this.first).success(this.second);
                return;
            }
            default:
                throw new IllegalStateException("CleanupTask kind " + this.kind);
        }
    }
}
