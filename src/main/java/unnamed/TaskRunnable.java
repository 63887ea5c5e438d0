/*
 * Runs one deferred action on target, with mode fixed at construction choosing the cast and the
 * action. Most modes call a single method on the target. Others close a pending dialog, notify
 * service listeners, dispose resources, or wait briefly for a thread or executor to stop. Any
 * unlisted mode runs a microphone capture loop: it stores raw 16-bit PCM, forwards 20 ms windows
 * resampled to 16 kHz to an active dictation stream, reports a level for each chunk, and stops
 * itself at a sample cap.
 */
package unnamed;

import android.app.Dialog;
import android.content.ServiceConnection;
import android.media.AudioRecord;
import android.os.HandlerThread;

import io.github.taldafen.dsh_app.phone.shell.ShellAdbBackend;
import io.github.taldafen.dsh_app.phone.shell.ShellLink;
import io.github.taldafen.dsh_app.phone.shell.ShellShizukuBackend;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateAdb;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateInstallerService;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

import org.conscrypt.metrics.StatsLogImpl;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.VideoFileRenderer;

public final class TaskRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public TaskRunnable(int i, Object obj) {
        this.mode = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        // The whole switch sits in one try so that InterruptedException from join and
        // awaitTermination can leave run, which declares no checked exceptions.
        try {
        // A target of the wrong class for its mode fails the cast with ClassCastException.
        switch (this.mode) {
            case 0:
                ((MultiStepFunction) this.target).invoke(null);
                return;
            case 1:
                ScreenCapturerAndroid.a((ScreenCapturerAndroid) this.target);
                return;
            case 2:
                SelfUpdateAdb.closeResources((SelfUpdateAdb) this.target);
                return;
            case 3:
                MultiPurposeHelper multiPurposeHelper = (MultiPurposeHelper) this.target;
                // Here tertiary holds a PendingDialog, but in mode 13 it holds a Map, so the cast
                // depends on which mode the helper was posted with.
                PendingDialog pendingDialog = (PendingDialog) multiPurposeHelper.tertiary;
                if (pendingDialog != null) {
                    // Clearing tertiary first means a repeated run finds null, so it neither
                    // completes nor dismisses a second time.
                    multiPurposeHelper.tertiary = null;
                    pendingDialog.result.complete(false);
                    Dialog dialog = pendingDialog.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        return;
                    }
                    return;
                }
                return;
            case 4:
                SelfUpdateInstallerService.runDeferred((SelfUpdateInstallerService) this.target);
                return;
            case 5:
                ShellAdbBackend.runDeferred((ShellAdbBackend) this.target);
                return;
            case 6:
                ShellLink.runRetire((ShellLink) this.target);
                return;
            case 8:
                ((ShutdownTask) this.target).run();
                return;
            case 9:
                ((ShizukuTask) this.target).run();
                return;
            case 10:
                ServiceConnectionStub serviceConnectionStub = (ServiceConnectionStub) this.target;
                HashSet<ServiceConnection> hashSet = serviceConnectionStub.listeners;
                Iterator<ServiceConnection> it = hashSet.iterator();
                while (it.hasNext()) {
                    // Every listener gets onServiceDisconnected with the stub's componentName
                    // before the set is emptied and the stub is unregistered.
                    it.next().onServiceDisconnected(serviceConnectionStub.componentName);
                }
                hashSet.clear();
                ListenerRegistry3.unregister(serviceConnectionStub);
                return;
            case 11:
                VoiceCallPlugin voiceCallPlugin = (VoiceCallPlugin) this.target;
                PcmPlayback audioHandler = voiceCallPlugin.currentSession;
                // A session already marked stopped is left alone, so stop is not called on it
                // again.
                PcmPlayback playback = audioHandler != null && !audioHandler.stopped ? audioHandler : null;
                if (playback != null) {
                    playback.stop();
                    return;
                }
                return;
            case 12:
                StatsLogImpl.b((StatsLogImpl) this.target);
                return;
            case 13:
                MultiPurposeHelper dispUiShellHelper = (MultiPurposeHelper) this.target;
                java.util.Map resourceMap = (java.util.Map) dispUiShellHelper.tertiary;
                if (resourceMap != null) {
                    // Disposes every value but leaves the map and tertiary in place.
                    Iterator<Disposable> it2 = resourceMap.values().iterator();
                    while (it2.hasNext()) {
                        it2.next().dispose();
                    }
                    return;
                }
                return;
            case 14:
                ((CountDownLatch) this.target).countDown();
                return;
            case 15:
                ((Releasable) this.target).release();
                return;
            case 16:
                HandlerThread handlerThread = (HandlerThread) this.target;
                handlerThread.quit();
                // quit comes first so the looper can end. join then waits at most 1000 ms, and a
                // thread that is still running is not reported.
                handlerThread.join(1000L);
                return;
            case 17:
                ExecutorService executorService = (ExecutorService) this.target;
                executorService.shutdownNow();
                // shutdownNow interrupts running tasks. The wait is capped at one second, and its
                // result is ignored.
                executorService.awaitTermination(1L, TimeUnit.SECONDS);
                return;
            case 18:
                VideoFileRenderer.b((VideoFileRenderer) this.target);
                return;
            default:
                MicrophoneRecorder microphoneRecorder = (MicrophoneRecorder) this.target;
                AudioRecord audioRecord = microphoneRecorder.recorder;
                // If there is no recorder, the task returns at once.
                if (audioRecord != null) {
                    // Each read asks for 60 ms of audio. At 48000 Hz that is 2880 samples, staged
                    // in a 5760-byte little-endian buffer.
                    int samplesPerChunk = (microphoneRecorder.sampleRate * 60) / 1000;
                    short[] buffer = new short[samplesPerChunk];
                    ByteBuffer byteBuffer = ByteBuffer.allocate(samplesPerChunk * 2).order(ByteOrder.LITTLE_ENDIAN);
                    long maxDuration = microphoneRecorder.audioSource;
                    int sampleRate = microphoneRecorder.sampleRate;
                    // The total cap is audioSource times sampleRate samples, for example 30 ×
                    // 16000 = 480000.
                    long targetFrames = maxDuration * sampleRate;
                    // 20 ms of audio at the recording rate
                    int frameThreshold = sampleRate / 50;
                    short[] micWindow = new short[frameThreshold];
                    // Holds 320 samples, which is 20 ms at 16 kHz, whatever the recording rate.
                    short[] pcm16kSlot = new short[320];
                    long frameCount = 0;
                    TimedEntry micSession = null;
                    int windowFill = 0;
                    // recording is checked on each pass, so clearing it ends the loop after the
                    // current read.
                    while (microphoneRecorder.recording) {
                        TimedEntry session = DictationState.activeStream;
                        // The active stream is sampled once per chunk and used only when its key
                        // is dictation.
                        TimedEntry maybeMicSession = session != null && session.key.equals("dictation") ? session : null;
                        int avail;
                        try {
                            // A RuntimeException from read is reported through fail as an
                            // IOException and ends capture.
                            avail = audioRecord.read(buffer, 0, samplesPerChunk);
                        } catch (RuntimeException e) {
                            microphoneRecorder.fail(new IOException("Could not read microphone", e));
                            return;
                        }
                        // This check follows the blocking read: if recording stopped in the
                        // meantime, the chunk is dropped without being written or reported.
                        if (!microphoneRecorder.recording) {
                            return;
                        }
                        if (avail < 0) {
                            // A negative read result is an error code and ends capture. A zero
                            // read skips all work, including the level callback.
                            microphoneRecorder.fail(new IOException(Failures.format(avail, "Could not read microphone (", ")")));
                            return;
                        }
                        if (avail != 0) {
                            // Clamps to the samples left under the cap, so pcmBuffer never
                            // receives more than targetFrames samples.
                            int accepted = (int) Math.min(avail, targetFrames - frameCount);
                            byteBuffer.clear();
                            double rmsSum = 0.0d;
                            for (int i = 0; i < accepted; i++) {
                                short s = buffer[i];
                                byteBuffer.putShort(s);
                                double d = s;
                                rmsSum += d * d;
                            }
                            synchronized (microphoneRecorder.pcmBuffer) {
                                // Only accepted × 2 bytes are copied, because the staging array
                                // can still hold bytes from a longer earlier chunk.
                                microphoneRecorder.pcmBuffer.write(byteBuffer.array(), 0, accepted * 2);
                                Unit unit = Unit.INSTANCE;
                            }
                            // When the dictation stream changes, resetting windowFill discards a
                            // partial window left from the old stream.
                            if (maybeMicSession != micSession) {
                                micSession = maybeMicSession;
                                windowFill = 0;
                            }
                            if (maybeMicSession != null) {
                                int bufPos = 0;
                                // Splits the chunk across windows. With 960-sample windows at
                                // 48000 Hz, a 2880-sample chunk fills exactly three.
                                while (bufPos < accepted) {
                                    int remaining = accepted - bufPos;
                                    int need = frameThreshold - windowFill;
                                    int room = Math.min(remaining, need);
                                    int copyEnd = bufPos + room;
                                    System.arraycopy(buffer, bufPos, micWindow, windowFill, copyEnd - bufPos);
                                    windowFill += room;
                                    if (windowFill == frameThreshold) {
                                        windowFill = 0;
                                        // At 16000 Hz the window is already 320 samples long, so
                                        // it is copied unchanged.
                                        if (sampleRate == 16000) {
                                            System.arraycopy(micWindow, 0, pcm16kSlot, 0, frameThreshold);
                                        } else {
                                            // Resample the window to 320 samples (20 ms at 16 kHz) by averaging
                                            for (int i2 = 0; i2 < 320; i2++) {
                                                // Output sample i2 averages input indices from
                                                // i2·rate/16000 up to (i2+1)·rate/16000. At 44100
                                                // Hz, sample 0 averages indices 0–1 and sample 1
                                                // averages indices 2–4. The last span ends at
                                                // frameThreshold, so reads stay inside the window.
                                                int frameStart = (i2 * sampleRate) / 16000;
                                                int frameEnd = ((i2 + 1) * sampleRate) / 16000;
                                                int readPos = frameStart;
                                                int sum = 0;
                                                while (readPos < frameEnd) {
                                                    sum += micWindow[readPos];
                                                    readPos++;
                                                }
                                                pcm16kSlot[i2] = (short) (sum / (frameEnd - frameStart));
                                            }
                                        }
                                        kotlin.jvm.functions.Function0 stopHandler = microphoneRecorder.onStopped;
                                        TimedEntry currentDictation = DictationState.activeStream;
                                        // The window is sent only if the same stream is still
                                        // active, so audio is not delivered to a stream that
                                        // replaced it during the chunk.
                                        if (currentDictation == maybeMicSession) {
                                            byte[] pcm16kBytes = new byte[pcm16kSlot.length * 2];
                                            int pos = 0;
                                            for (short s2 : pcm16kSlot) {
                                                // Each sample is packed low byte first,
                                                // little-endian like the raw buffer.
                                                pcm16kBytes[pos] = (byte) s2;
                                                pos++;
                                                pcm16kBytes[pos] = (byte) (s2 >> 8);
                                                pos++;
                                            }
                                            // Each send gets a fresh 640-byte array and the
                                            // recorder's onStopped handler.
                                            maybeMicSession.value.send(maybeMicSession, pcm16kBytes, stopHandler);
                                        }
                                        bufPos = copyEnd;
                                    } else {
                                        bufPos = copyEnd;
                                    }
                                }
                            }
                            frameCount += accepted;
                            double level = 0.0d;
                            if (accepted > 0) {
                                // The level maps RMS in dB relative to full scale onto 0..1: −50
                                // dB gives 0, −10 dB gives 1, and rms 0.1 (−20 dB) gives 0.75.
                                // Silence skips log10 and stays at 0.
                                double rms = Math.sqrt(rmsSum / accepted) / 32768.0d;
                                if (!(rms <= 0.0d)) {
                                    level = kotlin.ranges.RangesKt.coerceIn(((Math.log10(rms) * 20.0d) + 50.0d) / 40.0d, 0.0d, 1.0d);
                                }
                            }
                            // onStarted receives the level after every non-empty chunk.
                            microphoneRecorder.onStarted.invoke(Double.valueOf(level));
                            if (frameCount >= targetFrames) {
                                boolean shouldStop;
                                // Only the caller that flips recording from true to false under
                                // lock runs onData. If recording was already cleared elsewhere,
                                // onData does not fire.
                                synchronized (microphoneRecorder.lock) {
                                    if (!microphoneRecorder.recording) {
                                        shouldStop = false;
                                    } else {
                                        microphoneRecorder.recording = false;
                                        shouldStop = true;
                                    }
                                }
                                if (shouldStop) {
                                    // onData runs outside the lock.
                                    microphoneRecorder.onData.invoke();
                                    return;
                                }
                                return;
                            }
                        }
                    }
                    return;
                }
                return;
        }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions such as InterruptedException without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
