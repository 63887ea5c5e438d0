/*
 * Holds per-stream sample state and reports one pending sample to the sink when flushed.
 */
package unnamed;

public final class ChunkTracker {
  public boolean hasPendingKeyFrame;
  public long lastFlushTimeUs;
  public long lastTimestampUs;
  public long baseTimestampUs;
  public long pendingBytes;
  public int pendingCount;
  public boolean isFirstSample;
  public boolean isStarted;
  public boolean isPaused;
  public boolean isEndOfStream;
  public boolean isSeeking;
  public boolean isKeyFrame;
  public final SampleSink sink;

  public ChunkTracker(SampleSink sampleStream) {
    this.sink = sampleStream;
  }

  // -9223372036854775807L marks a timestamp that has not been set yet.
  public final void flushPending(int tokenValue) {
    long timestamp = this.lastTimestampUs;
    // Nothing is reported while lastTimestampUs is unset or pendingBytes equals baseTimestampUs;
    // otherwise the size is their difference cast to int (1500 and 1000 give 500), and isKeyFrame
    // is passed as 1 or 0.
    if (timestamp != -9223372036854775807L && (this.pendingBytes != this.baseTimestampUs)) {
      int size = (int) (this.pendingBytes - this.baseTimestampUs);
      boolean keyFrame = this.isKeyFrame;
      this.sink.sampleMetadata(timestamp, keyFrame ? 1 : 0, size, tokenValue, null);
    }
  }
}
