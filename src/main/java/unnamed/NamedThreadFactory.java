package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory factory;
    public final String namePrefix;
    public final ByteBufferPool counter;

    public NamedThreadFactory(ThreadFactory factory, String namePrefix, ByteBufferPool counter) {
        this.factory = factory;
        this.namePrefix = namePrefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = factory.newThread(runnable);
        thread.setName(namePrefix + StringUtils.leftPad(2, String.valueOf(ByteBufferPool.COUNTER.incrementAndGet(this.counter))));
        return thread;
    }
}
