/*
 * Presents a sequence of separately decoded blocks as one byte stream. The constructor starts two
 * single-thread executors and queues decodes of the first two blocks; read takes the oldest
 * pending future, waits for its bytes and hands them out, topping the queue back up to two
 * whenever a new block is taken. A drained buffer may be passed to the next decode for reuse, each
 * finished block's offset goes to the memory limiter, and any failure closes the whole stream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * Reads blocks that two single-thread executors decode in the background,
 * keeping the next blocks queued while the current one is read.
 */
public final class XzInputStream extends InputStream {
    public final ExecutorService[] executors;

    public final BlockDecoder[] streams;

    public final int[] blockSizes;
    public final long[] blockOffsets;
    public final MemoryLimiter memoryLimiter;

    /**
     * blockIndex is the next block to schedule and offsetIndex the next finished block to report;
     * offsetIndex trails blockIndex by the number of queued or unread blocks.
     */
    public int blockIndex;
    public int offsetIndex;

    public final ObserverList pendingBlocks;

    public byte[] currentBuffer;
    public byte[] spareBuffer;
    public int bufferPosition;

    public volatile boolean closed;

    public static final int DEFAULT_FLAGS = 0;
    
    public XzInputStream(BlockDecoder[] streams, int[] blockSizes, long[] blockOffsets, MemoryLimiter memoryLimiter) {
        this.streams = streams;
        this.blockSizes = blockSizes;
        this.blockOffsets = blockOffsets;
        this.memoryLimiter = memoryLimiter;

        executors = new ExecutorService[2];
        for (int i = 0; i < executors.length; i++) {
            executors[i] = Executors.newSingleThreadExecutor(new DecoderThreadFactory(i));
        }

        pendingBlocks = new ObserverList();
        scheduleDecode();
        scheduleDecode();
    }

    public final void scheduleDecode() {
        if (blockIndex == blockSizes.length) {
            return;
        }

        // Blocks alternate executors by index, so block i runs on executor i % 2; ownership of the
        // spare buffer passes to the task and the field is cleared.
        int index = blockIndex++;

        byte[] reuse = spareBuffer;
        spareBuffer = null;

        Future future = executors[index % executors.length]
                .submit(new DecodeTask(this, index, reuse));

        // Futures join the queue in block order, which read relies on to return blocks in
        // sequence.
        pendingBlocks.addLast(future);
    }

    @Override
    public final void close() throws IOException {
        if (closed) {
            return;
        }

        closed = true;
        spareBuffer = null;

        for (ExecutorService executor : executors) {
            // shutdownNow interrupts running decodes; each executor then gets up to a minute to
            // stop, and an interrupt during that wait is rethrown unchecked.
            executor.shutdownNow();
        }

        try {
            for (ExecutorService executor : executors) {
                executor.awaitTermination(1, TimeUnit.MINUTES);
            }
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }

        try {
            streams[0].close();
        } finally {
            // The finally closes the second decoder even if closing the first throws.
            streams[1].close();
        }
    }

    @Override
    public final int read() throws IOException {
        // The byte is masked to 0 to 255 so a data byte of -1 is not mistaken for end of stream.
        byte[] buf = new byte[1];
        if (read(buf, 0, 1) < 0) {
            return -1;
        }

        return buf[0] & 0xFF;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        if (closed) {
            ValidationLogger.fail("xz stream closed");
            return 0;
        }

        if (len == 0) {
            return 0;
        }

        try {
            if (currentBuffer == null) {
                // Only at a block boundary: refill the queue to two pending blocks, then report
                // end of stream once no block is left to take.
                if (pendingBlocks.size < 2) {
                    scheduleDecode();
                }

                if (pendingBlocks.isEmpty()) {
                    return -1;
                }

                // Blocks until the oldest queued block has finished decoding.
                currentBuffer = (byte[]) ((Future) pendingBlocks.removeFirst()).get();
                bufferPosition = 0;
            }

            byte[] buffer = currentBuffer;
            // Copies at most what remains of the current block, so one call never crosses a block
            // boundary; e.g. asking for 10 bytes with 4 left returns 4.
            len = Math.min(len, buffer.length - bufferPosition);
            System.arraycopy(buffer,
                    bufferPosition, b, off, bufferPosition + len - bufferPosition);
            bufferPosition += len;

            if (bufferPosition == buffer.length) {
                currentBuffer = null;

                // Keep the released buffer for reuse when the next block
                // to decode has the same size.
                if (blockIndex < blockSizes.length
                    && blockSizes[blockIndex] == buffer.length) {
                    // With sizes {4, 4, 4}, draining block 0 leaves blockIndex at 2, so its buffer
                    // is kept and the next read hands it to block 2's decode.
                    spareBuffer = buffer;
                }

                // Report the finished block.
                memoryLimiter.invoke(blockOffsets[offsetIndex++]);
            }

            return len;
        } catch (Exception e) {
            // Unwrap failures of the decode task, close the stream and
            // rethrow, keeping a failure of close() as suppressed.
            Throwable caught = e;
            if (e instanceof ExecutionException && e.getCause() != null) {
                caught = e.getCause();
            }

            try {
                close();
            } catch (Exception e2) {
                ExceptionHelpers.addSuppressed(caught, e2);
            }

            throw sneakyThrow(caught);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared return type lets callers write throw sneakyThrow(e), and because T is
        // inferred as an unchecked type the cast is never checked at run time.
        throw (T) thrown;
    }
}
