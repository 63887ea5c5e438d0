/*
 * Runs one of several jobs, chosen by kind. Kind 0 records a permission reason, kind 1 scores
 * speech, and any other kind flushes a FileLogger. invoke builds a tool-call reply. payload holds
 * the object the job needs, and id carries the record id, the detection id or the flush
 * generation.
 */
package unnamed;

import kotlin.collections.ArrayDeque;
import kotlin.collections.EmptyList;

import java.util.List;

import kotlin.Unit;

public final class DispatchTask implements Runnable, kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object payload;
    public final long id;
    /** Kind 20: the phone controller and the task handle the tool call ran under. */
    public PhoneControl control;
    public TaskHandle handle;

    /** Kind 20: the reply of a tool call whose time ran out before it answered. */
    public DispatchTask(ToolCallRequest request, PhoneControl control, TaskHandle handle, int kind) {
        this.kind = kind;
        this.payload = request;
        this.id = 0L;
        this.control = control;
        this.handle = handle;
    }

    @Override
    public final Object invoke() {
        // invoke does not read kind, so the payload must be a ToolCallRequest. The reply is a
        // result response for its requestId whose content is a fixed ToolOutcome.
        ToolCallRequest request = (ToolCallRequest) payload;
        return JsonRpcMessages.resultResponse(JsonRpcMessages.toContentMap(
                new ToolOutcome(12, "\u624b\u673a\u64cd\u4f5c\u7ed3\u679c\u672a\u77e5\uff0c\u4e0d\u80fd\u81ea\u52a8\u91cd\u8bd5\u3002", true)), request.requestId);
    }

    /**
     * Kind 1: when run, scores speechDetector's input and tags the result with id.
     */
    public DispatchTask(long id, SpeechDetector speechDetector) {
        this.kind = 1;
        this.id = id;
        this.payload = speechDetector;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        long id = this.id;
        switch (kind) {
            case 0:
                CompanionScreenBridge companionScreenBridge = (CompanionScreenBridge) this.payload;
                companionScreenBridge.getClass();
                companionScreenBridge.store.recordReason(id, "permission_required");
                break;
            case 1:
                SpeechDetector speechDetector = (SpeechDetector) this.payload;
                SpeechResult speechResult;
                try {
                    speechResult = new SpeechResult(id, speechDetector.scorer.predict(speechDetector.input), null);
                } catch (Exception e) {
                    // A failed prediction still stores a result, with score 0 and the exception,
                    // so resultRef gets an entry for this id either way.
                    speechResult = new SpeechResult(id, 0.0f, e);
                }
                speechDetector.resultRef.set(speechResult);
                break;
            default:
                FileLogger fileLogger = (FileLogger) this.payload;
                boolean startDelivery;
                List entries;
                synchronized (fileLogger.lock) {
                    // Only the run whose id matches the current flushGeneration proceeds; a run
                    // with any other id returns without touching state.
                    if (id != fileLogger.flushGeneration) {
                        return;
                    }
                    fileLogger.flushFuture = null;
                    BackoffQueue memoryBuffer = fileLogger.memoryBuffer;
                    // The memory buffer's count is logged as disk= and the disk buffer's as
                    // delivery=. Both are reset to zero, so each drop is reported once.
                    long diskDropped = memoryBuffer.retryCount;
                    BackoffQueue diskBuffer = fileLogger.diskBuffer;
                    long deliveryDropped = diskBuffer.retryCount;
                    memoryBuffer.retryCount = 0L;
                    diskBuffer.retryCount = 0L;
                    if (diskDropped != 0L || deliveryDropped != 0L) {
                        FileLogger.log(fileLogger, "[dsh-app] log queue dropped: disk=" + diskDropped + " delivery=" + deliveryDropped, "system", null, 8);
                    }
                    // isWriting is set under the lock, so only one flush can start delivery while
                    // a write is in progress.
                    startDelivery = !fileLogger.isWriting && !((ArrayDeque) fileLogger.diskBuffer.lastError).isEmpty();
                    if (startDelivery) {
                        fileLogger.isWriting = true;
                    }
                    // While paused, memory entries stay queued. Otherwise all of them are taken
                    // and the byte total is reset.
                    if (fileLogger.isPaused) {
                        entries = EmptyList.INSTANCE;
                    } else {
                        BackoffQueue queue = fileLogger.memoryBuffer;
                        ArrayDeque frameQueue = (ArrayDeque) queue.lastError;
                        entries = CollectionUtils.toList(frameQueue);
                        frameQueue.clear();
                        queue.totalBytes = 0L;
                    }
                    fileLogger.isFlushing = !entries.isEmpty();
                    Unit unit = Unit.INSTANCE;
                }
                // The delivery callback and the write run outside the lock. Write errors are
                // swallowed, so the cleanup below always runs.
                if (startDelivery) {
                    fileLogger.failureCallback.invoke(new FunctionReferenceAdapter(0, fileLogger, FileLogger.class, "deliverPending", "deliverPending()V", 0, 28));
                }
                if (!entries.isEmpty()) {
                    try {
                        fileLogger.writeEntries(entries);
                    } catch (Exception e2) {
                    }
                }
                synchronized (fileLogger.lock) {
                    fileLogger.isFlushing = false;
                    fileLogger.completeFlushWaiters();
                    fileLogger.lock.notifyAll();
                    // Reschedules when unpaused entries remain or new drops were counted. The
                    // delay is 100 ms when the oldest seq is above flushTarget or nothing is
                    // queued (Long.MAX_VALUE), and 0 otherwise: oldest seq 5 with flushTarget 10
                    // flushes at once.
                    if ((!fileLogger.isPaused && !((ArrayDeque) fileLogger.memoryBuffer.lastError).isEmpty()) || fileLogger.diskBuffer.retryCount != 0L || fileLogger.memoryBuffer.retryCount != 0L) {
                        ArrayDeque pending = (ArrayDeque) fileLogger.memoryBuffer.lastError;
                        LogEntry oldest = (LogEntry) (!pending.isEmpty() ? pending.first() : null);
                        fileLogger.scheduleFlush((oldest != null ? oldest.seq : Long.MAX_VALUE) > fileLogger.flushTarget ? 100L : 0L);
                    }
                    Unit unit2 = Unit.INSTANCE;
                }
                break;
        }
    }

    public DispatchTask(int kind, long id, Object payload) {
        this.kind = kind;
        this.payload = payload;
        this.id = id;
    }
}
