package unnamed;

import android.os.Handler;
import java.util.concurrent.Executor;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * The phone trace reader KeepStateOwner builds: the messenger and main handler it answers on, the
 * executor it reads on, the reader of the trace records and the reader of one self-check run.
 * (Its channel name appears nowhere in the sources, so it registers no handler of its own.)
 */
public final class TraceChannelHandler {
    public final BinaryMessenger messenger;
    public final Handler mainHandler;
    public final Executor executor;
    public final Function0 traceRecords;
    public final Function1 readRun;

    public TraceChannelHandler(BinaryMessenger messenger, Handler mainHandler, Executor executor, Function0 traceRecords, Function1 readRun) {
        this.messenger = messenger;
        this.mainHandler = mainHandler;
        this.executor = executor;
        this.traceRecords = traceRecords;
        this.readRun = readRun;
    }
}
