/*
 * Passes transfer progress to registered BandwidthTracker listeners, which turn it into a bitrate
 * estimate. A transfer runs as transferStarted, then any number of bytesTransferred calls, then
 * transferEnded. The request saved by the first call is read by the other two and cleared by the
 * last. Listeners change only when the source was built with isNetwork true, and each update holds
 * that listener's lock, so a tracker shared by several sources sees whole updates.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;

public abstract class BaseTransfer implements TransferSource {

    public final boolean isNetwork;

    public final ArrayList listeners;

    /**
     * Number of entries in listeners; the event loops count up to it rather than to the list size.
     */
    public int listenerCount;

    /**
     * Request of the transfer in progress, set by transferStarted and reset to null by
     * transferEnded.
     */
    public DataRequest dataSpec;

    @Override

    public final void addListener(BandwidthTracker listener) {
        // Throws NullPointerException for a null listener; a listener already present is neither
        // added nor counted a second time.
        listener.getClass();

        ArrayList arrayList = this.listeners;

        if (!arrayList.contains(listener)) {
            arrayList.add(listener);
            this.listenerCount++;
        }
    }

    /**
     * Adds the byte count to each listener's open sample; the bytes become a rate only when
     * transferEnded runs.
     */
    public final void bytesTransferred(int i) {
        DataRequest request = this.dataSpec;
        String tag = Constants2.TAG;

        for (int i2 = 0; i2 < this.listenerCount; i2++) {
            BandwidthTracker listener = (BandwidthTracker) this.listeners.get(i2);
            boolean network = this.isNetwork;
            synchronized (listener) {
                PackedList estimates = BandwidthTracker.INITIAL_ESTIMATES;

                // Every network transfer counts as running at full speed; the flags are only read.
                boolean atFullSpeed;
                if (network) {
                    int flags = request.flags;
                    atFullSpeed = true;
                } else {
                    atFullSpeed = false;
                }

                if (atFullSpeed) {
                    listener.sampleBytes += (long) i;
                }
            }
        }
    }

    public final void transferEnded() {
        DataRequest request = this.dataSpec;
        String tag = Constants2.TAG;
        for (int i = 0; i < this.listenerCount; i++) {
            BandwidthTracker listener = (BandwidthTracker) this.listeners.get(i);
            boolean network = this.isNetwork;
            synchronized (listener) {
                PackedList estimates = BandwidthTracker.INITIAL_ESTIMATES;

                boolean atFullSpeed;
                if (network) {
                    int flags = request.flags;
                    atFullSpeed = true;
                } else {
                    atFullSpeed = false;
                }

                if (atFullSpeed) {
                    Checks.checkState(listener.activeStreams > 0);
                    listener.clock.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // Milliseconds since the window opened. For example, 250000 bytes over 500 ms
                    // give 250000 × 8000 / 500 = 4,000,000 bits per second, weighted by √250000 =
                    // 500.
                    int i2 = (int) (elapsedRealtime - listener.sampleStartMs);
                    listener.totalElapsedMs += (long) i2;
                    listener.totalBytes += (long) listener.sampleBytes;
                    // With zero elapsed time no sample is taken, and the bytes stay in sampleBytes
                    // for the next one, since zero milliseconds give no rate.
                    if (i2 > 0) {
                        listener.percentile.addSample(listener.sampleBytes * 8000.0f / i2, (int) Math.sqrt(listener.sampleBytes));
                        // The estimate is published only once the totals reach 2000 ms or 524288
                        // bytes, so a few short early samples don't set it alone.
                        if (listener.totalElapsedMs >= 2000 || listener.totalBytes >= 524288) {
                            listener.bitrateEstimate = (long) listener.percentile.getValue();
                        }
                        listener.notifySample(listener.sampleBytes, i2, listener.bitrateEstimate);
                        listener.sampleStartMs = elapsedRealtime;
                        listener.sampleBytes = 0L;
                    }
                    listener.activeStreams--;
                }
            }
        }
        this.dataSpec = null;
    }

    public final void transferStarted(DataRequest request) {
        this.dataSpec = request;
        for (int i = 0; i < this.listenerCount; i++) {
            BandwidthTracker listener = (BandwidthTracker) this.listeners.get(i);
            boolean network = this.isNetwork;
            synchronized (listener) {
                PackedList estimates = BandwidthTracker.INITIAL_ESTIMATES;

                boolean atFullSpeed;
                if (network) {
                    int flags = request.flags;
                    atFullSpeed = true;
                } else {
                    atFullSpeed = false;
                }

                if (atFullSpeed) {
                    // Only the first of overlapping transfers opens the sampling window, so
                    // parallel streams share one window and their bytes are measured together.
                    if (listener.activeStreams == 0) {
                        listener.clock.getClass();
                        listener.sampleStartMs = SystemClock.elapsedRealtime();
                    }
                    listener.activeStreams++;
                }
            }
        }
    }

    public final void verifyListeners() {
        for (int i = 0; i < this.listenerCount; i++) {
            ((BandwidthTracker) this.listeners.get(i)).getClass();
        }
    }

    public BaseTransfer(boolean isNetwork) {
        this.isNetwork = isNetwork;
        this.listeners = new ArrayList(1);
    }

}
