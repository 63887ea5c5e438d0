/*
 * Times repeated sections in microseconds of elapsed realtime: start stamps the beginning, close
 * records the time since then, and record keeps a running sample count with a minimum and maximum.
 * Every 50th sample triggers a report, and the window is cleared every 500 samples or when at
 * least a second passes between samples.
 */
package unnamed;

import android.os.SystemClock;

import java.io.Closeable;
import java.util.HashMap;
import java.util.Locale;

/**
 * Collects timing samples and tracks their minimum and maximum duration.
 */
public class PerformanceTimer implements Closeable {
    public static final HashMap sectionTimes;
    public long startMicros;
    public long lastSampleMicros;
    public int sampleCount;
    /**
     * These start at the int extremes so the first sample replaces both; every reset restores the
     * same values.
     */
    public long minDuration = 2147483647L;
    public long maxDuration = -2147483648L;
    
    static {
        HashMap map = new HashMap();
        sectionTimes = map;
    }
    
    public PerformanceTimer(String section) {
    }
    
    public void start() {
        startMicros = android.os.SystemClock.elapsedRealtimeNanos() / 1000;
    }
    
    /**
     * Records a performance measurement.  Will report the collected values every 50 samples.
     * The aggregated values will be reset every 500 samples, and after 1 second of inactivity.
     *
     * @param durationMicros elapsed duration for this event
     */
    public void record(long durationMicros) {
        long micros = android.os.SystemClock.elapsedRealtimeNanos() / 1000;
        // A gap of at least 1,000,000 µs since the previous sample clears the window before this
        // sample is counted; the first sample, with lastSampleMicros still 0, never does. E.g.
        // samples at 0.2 s and 1.3 s: the second starts a fresh window with count 1.
        boolean shouldReset = (lastSampleMicros != 0 && (micros - lastSampleMicros) >= 1_000_000);
        
        if (shouldReset) {
            sampleCount = 0;
            startMicros = 0;
            minDuration = Integer.MAX_VALUE;
            maxDuration = Integer.MIN_VALUE;
        }
        
        lastSampleMicros = micros;
        sampleCount++;
        minDuration = Math.min(minDuration, durationMicros);
        maxDuration = Math.max(maxDuration, durationMicros);
        // Samples 50, 100 and so on up to 500 report; at 500 the report runs before the counters
        // reset, so the next window starts from zero.
        boolean reportNow = (sampleCount % 50) == 0;
        if (reportNow) {
            Locale locale = Locale.US;
            PerfReporter.report();
        }
        boolean resetWindow = (sampleCount % 500) == 0;
        if (resetWindow) {
            sampleCount = 0;
            startMicros = 0;
            minDuration = Integer.MAX_VALUE;
            maxDuration = Integer.MIN_VALUE;
        }
    }
    
    public void recordSince(long startMicros) {
        long currentMicros = android.os.SystemClock.elapsedRealtimeNanos() / 1000;
        long duration = currentMicros - startMicros;
        record(duration);
    }
    
    @Override
    public void close() {
        long startMicros = this.startMicros;
        // A zero start means start() was not called or a reset in record cleared it, so nothing is
        // recorded and an error is logged instead.
        boolean hadStart = (startMicros != 0);
        if (hadStart) {
            this.recordSince(startMicros);
        } else {
            ErrorLogger.error("Did you forget to call start()?");
        }
    }
}
