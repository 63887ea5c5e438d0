/*
 * Streams media from the uri into an extractor. Each pass of load opens the counting data source
 * at the stored position and takes range information from the response headers. It hands the
 * stream to the extractor, then reads samples until a nonzero result. After every
 * checkIntervalBytes of progress, reading pauses on the lock and the owner's handler is posted a
 * continue-loading task. A read result of 1 reopens the source at the position the extractor
 * stored. cancelled is volatile and is checked between steps, so another thread can stop the loop.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Collections;
import java.util.Map;

public final class UriStreamLoader {

    public final SampleQueue eventOwner;
    public final Uri uri;
    /**
     * Its open flag gates reading: load waits while it is false and clears it after each interval,
     * so reading resumes only when something outside this class sets it again.
     */
    public final ConditionFlag lock;
    public final SampleQueue owner;
    public boolean firstRun;
    public final PositionHolder position;
    /**
     * Passed to the extractor's seek together with the opening position, on the first pass only.
     */
    public long startPosition;
    public final AppDispatcher extractor;
    public final CountingDataSource dataSource;
    public DataSpec dataSpec;
    public SampleSink currentTrack;
    public boolean pendingSeek;
    public volatile boolean cancelled;

    public UriStreamLoader(SampleQueue owner, Uri uri, DataSource upstream, AppDispatcher extractor, SampleQueue eventOwner, ConditionFlag lock) {

        this.owner = owner;
        this.uri = uri;
        this.dataSource = new CountingDataSource(upstream);
        this.extractor = extractor;
        this.eventOwner = eventOwner;
        this.lock = lock;

        this.position = new PositionHolder(0);
        this.firstRun = true;
        IdGenerator2.counter.getAndIncrement();
        this.dataSpec = this.createDataSpec(0L);
    }

    public final DataSpec createDataSpec(long position) {

        Map httpRequestHeaders = Collections.EMPTY_MAP;
        Map map = SampleQueue.defaultHeaders;
        Uri uri = this.uri;
        CharsetDefaults.checkNotNull(uri, "The uri must be set.");
        return new DataSpec(uri, 1, null, map, position, -1L, 6);
    }

    public final void load() throws IOException {

        int result = 0;

        // Any result other than 0 or 1, such as end of input, ends the loop.
        while (result == 0 && !cancelled) {

            try {
                long position = this.position.value;
                this.dataSpec = this.createDataSpec(position);
                long length = this.dataSource.open(this.dataSpec);

                if (cancelled) {
                    break;
                }

                // A known length is made absolute: opening at 1000 with 5000 bytes remaining gives
                // 6000.
                if (length != -1L) {
                    length += position;
                    SampleQueue owner = this.owner;
                    owner.handler.post(new SampleQueueTask(owner, 0));
                }

                this.owner.rangeInfo = RangeInfo.parse(this.dataSource.upstream.getResponseHeaders());
                CountingDataSource source = this.dataSource;
                RangeInfo info = this.owner.rangeInfo;
                DataSource dataSourceToUse;
                // A start offset in the headers routes reading through OffsetDataSource and
                // prepares a track with the fixed trackFormat.
                if (info != null && info.startOffset != -1) {
                    dataSourceToUse = new OffsetDataSource(source, info.startOffset, this);
                    this.currentTrack = this.owner.prepareTrack(new TrackSpec(0, true));
                    this.currentTrack.setFormat(SampleQueue.trackFormat);
                } else {
                    dataSourceToUse = source;
                }

                this.extractor.extract(dataSourceToUse, this.uri, this.dataSource.upstream.getResponseHeaders(), position, length, this.eventOwner);

                if (this.owner.rangeInfo != null) {
                    Extractor current = (Extractor) this.extractor.secondaryValue;
                    if (current != null && current instanceof IndexedExtractor) {
                        ((IndexedExtractor) current).indexed = true;
                    }
                }

                // Only the first pass seeks the extractor; later reopens rely on the stored
                // position.
                if (this.firstRun) {
                    Extractor current = (Extractor) this.extractor.secondaryValue;
                    current.getClass();
                    current.seek(position, this.startPosition);
                    this.firstRun = false;
                }

                while (result == 0 && !cancelled) {

                    try {
                        ConditionFlag lock = this.lock;

                        synchronized (lock) {
                            // The loop re-checks the flag after every wakeup, including spurious
                            // ones.
                            while (!lock.open) {
                                lock.monitor.getClass();
                                lock.wait();
                            }
                        }
                    } catch (InterruptedException e) {
                        // Reported as an IO error; the finally block still saves the position and
                        // closes the source.
                        throw new InterruptedIOException();
                    }

                    Extractor current = (Extractor) this.extractor.secondaryValue;
                    current.getClass();
                    DefaultExtractorInput input = (DefaultExtractorInput) this.extractor.tertiaryValue;
                    input.getClass();
                    result = current.read(input, this.position);
                    long readPosition = this.extractor.getPosition();
                    // With checkIntervalBytes 1000000 and position 0, passing byte 1000000 closes
                    // the gate and notifies the owner. The next interval is then measured from the
                    // new read position.
                    if (readPosition > this.owner.checkIntervalBytes + position) {
                        ConditionFlag lock = this.lock;

                        synchronized (lock) {
                            lock.open = false;
                        }

                        SampleQueue owner = this.owner;
                        owner.handler.post(owner.continueLoadingTask);
                        position = readPosition;
                    }
                }
            } finally {
                // After a seek result, the holder keeps the target the extractor wrote. Otherwise
                // it takes the extractor's current position, so a reopen continues from there.
                if (result != 1 && this.extractor.getPosition() != -1L) {
                    this.position.value = this.extractor.getPosition();
                }

                CountingDataSource source = this.dataSource;

                if (source != null) {

                    try {
                        // Close failures are ignored so they cannot replace an exception already
                        // leaving the try block.
                        source.close();
                    } catch (IOException e) {}
                }
            }

            // Result 1 asks for a seek: reopen at the position the extractor stored.
            if (result == 1) {
                result = 0;
            }
        }
    }
}
