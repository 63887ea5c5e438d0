/*
 * Builds a CameraPipe from a PipeConfig inside a "CameraPipe" trace section. It wraps the config
 * in an ObjectProvider and sets up a NibbleReader on the config's source with thread counts and
 * priorities. Both go into a PhoneComponent, which the returned pipe wraps.
 */
package unnamed;

import android.os.Trace;

public abstract class CameraPipeBuilder {
    public static final ByteBufferPool SEMAPHORE = BufferFactory.create(0);

    public static final CameraPipe createPipeline(PipeConfig pipeConfig) {
        PhoneComponent phoneComponent;
        try {
            Trace.beginSection("CameraPipe");
            ObjectProvider objectProvider = new ObjectProvider(21, pipeConfig);
            SourceHandle source = pipeConfig.source;
            NibbleReader reader = new NibbleReader();
            reader.source = source;
            // Never fewer than 4 threads; on 8 processors, max(4, 8 - 2) gives 6.
            reader.threadCount = Math.max(4, Runtime.getRuntime().availableProcessors() - 2);
            reader.minThreads = 4;
            reader.highPriority = -3;
            reader.lowPriority = -1;
            phoneComponent = new PhoneComponent(objectProvider, reader);
        } finally {
            Trace.endSection();
        }
        return new CameraPipe(phoneComponent);
    }
}
