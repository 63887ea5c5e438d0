package unnamed;

import kotlin.jvm.functions.Function2;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Progress of one asset's install: counts the asset's packed bytes read and reports
 * (done, total) to the listener, done being the bytes of the assets already finished plus this
 * one's. Reports come at least every 1% of total and never go backwards; the finished-asset count
 * and the last reported value are shared by all assets' collectors.
 */
public final class ProgressCollector {
    public final LongValue finishedBytes;
    public final LongValue reportedBytes;
    public final long total;
    public final Function2 listener;
    public long assetBytes;

    public ProgressCollector(LongValue finishedBytes, LongValue reportedBytes, long total, Function2 listener) {
        this.finishedBytes = finishedBytes;
        this.reportedBytes = reportedBytes;
        this.total = total;
        this.listener = listener;
    }

    public final void add(long bytes) {
        if (bytes <= 0) {
            return;
        }
        this.assetBytes += bytes;
        long done = Math.min(this.finishedBytes.value + this.assetBytes, this.total);
        long step = Math.max(this.total / 100, 1L);
        if (done - this.reportedBytes.value >= step) {
            this.reportedBytes.value = done;
            this.listener.invoke(Long.valueOf(done), Long.valueOf(this.total));
        }
    }

    /** The stream with every byte read from it counted. */
    public final InputStream counting(InputStream in) {
        return new FilterInputStream(in) {
            @Override
            public int read() throws IOException {
                int b = super.read();
                if (b >= 0) {
                    add(1);
                }
                return b;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                int n = super.read(buffer, offset, length);
                add(n);
                return n;
            }

            @Override
            public long skip(long n) throws IOException {
                long skipped = super.skip(n);
                add(skipped);
                return skipped;
            }
        };
    }
}
