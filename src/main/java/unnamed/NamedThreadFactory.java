package unnamed;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final ThreadFactory factory;
    public final String namePrefix;
    public final ByteBufferPool counter;
    /** Set for the factories that only name their single thread (kind -1 for the prefix form). */
    public final int kind;

    public NamedThreadFactory(int kind) {
        this.kind = kind;
        this.factory = null;
        this.namePrefix = null;
        this.counter = null;
    }

    /** A factory of background threads that all bear the given name (kind -2); the int is ignored. */
    public NamedThreadFactory(String name, int unused) {
        this.kind = -2;
        this.factory = null;
        this.namePrefix = name;
        this.counter = null;
    }

    public NamedThreadFactory(ThreadFactory factory, String namePrefix, ByteBufferPool counter) {
        this.kind = -1;
        this.factory = factory;
        this.namePrefix = namePrefix;
        this.counter = counter;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (this.kind) {
            case -1:
                break;
            case -2: {
                Thread named = new Thread(runnable, namePrefix);
                named.setPriority(Thread.MIN_PRIORITY);
                return named;
            }
            case 0:
                // DshRuntime's executor: start, stop, maintenance and install work, one at a time.
                return new Thread(runnable, "dsh-runtime");
            case 1:
                // FileLogger's flush thread.
                return new Thread(runnable, "dsh-runtime-log");
            case 6:
                // CompanionPhoneBridge's scheduler: the timeouts of the companion's phone calls.
                return new Thread(runnable, "dsh-companion-phone-timer");
            case 7:
                // BackgroundExecutor's thread: the companion reminders' receiver and job work.
                return new Thread(runnable, "dsh-companion-reminders");
            case 13:
                // OcrTaskRunner's executor: closing the text recognizer of a finished session.
                return new Thread(runnable, "dsh-local-ocr");
            case 16:
                return new Thread(runnable, "dsh-pdf");
            case 17:
                // ThermalStatePlugin's device-facts reader.
                return new Thread(runnable, "dsh-performance");
            case 20:
                // PhoneBridge's scheduler (timeouts of the tool server's calls).
                return new Thread(runnable, "dsh-phone-bridge-timer");
            case 21:
                // PhoneBridge's workers: the tool server's tool calls.
                return new Thread(runnable, "dsh-phone-bridge");
            case 26:
                // KeepStateOwner's work executor: replies and bookkeeping of dsh/phone.
                return new Thread(runnable, "dsh-phone-work");
            case 27:
                // KeepStateOwner's blocking executor: privileged and shell calls.
                return new Thread(runnable, "dsh-phone-blocking");
            default:
                throw new IllegalStateException("NamedThreadFactory kind " + this.kind);
        }
        Thread thread = factory.newThread(runnable);
        thread.setName(namePrefix + StringUtils.leftPad(2, String.valueOf(ByteBufferPool.COUNTER.incrementAndGet(this.counter))));
        return thread;
    }
}
