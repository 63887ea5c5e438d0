package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayDeque;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Set of listeners to which events are queued with {@link #queueEvent} and delivered with
 * {@link #flush}.
 *
 * <p>Queued events are run in the order in which they were queued.
 */
public final class ListenerSet {
    public final HandlerFactory clock;
    /**
     * Copy-on-write, so iterating in release and the snapshot in queueEvent never see a concurrent
     * change.
     */
    public final CopyOnWriteArraySet listeners;
    public final ArrayDeque queue;
    public final ArrayDeque pendingQueue;
    public final Callback3 invoker;
    public final Object lock;
    public final HandlerMessenger handlerWrapper;
    public final boolean checkThread;
    public boolean released;

    /**
     * Creates a new listener set that checks it is used on the looper's thread.
     *
     * @param looper      The {@link Looper} of the handler that flushes the set.
     * @param clock       Creates the handler on {@code looper}.
     * @param invoker     Called for each listener with pending flags when the set is released.
     */
    public ListenerSet(Looper looper, HandlerFactory clock, Callback3 invoker) {
        this(new CopyOnWriteArraySet(), looper, clock, invoker, /* checkThread= */ true);
    }

    public ListenerSet(
            CopyOnWriteArraySet listeners,
            Looper looper,
            HandlerFactory clock,
            Callback3 invoker,
            boolean checkThread) {
        this.clock = clock;
        this.listeners = listeners;
        this.invoker = invoker;
        lock = new Object();
        queue = new ArrayDeque();
        pendingQueue = new ArrayDeque();
        handlerWrapper = clock.createHandler(looper, new ListenerSetCallback(this));
        this.checkThread = checkThread;
    }

    /**
     * Registers a listener to receive events, unless the set has been released.
     *
     * @param listener The listener to be added.
     */
    public void add(Object listener) {
        // A null listener throws NullPointerException here.
        listener.getClass();
        // released is read under the same lock release uses. Once release has set it, later adds
        // do nothing.
        synchronized (lock) {
            if (released) {
                return;
            }

            // Each listener is wrapped in a KeyedHolder. That holder carries the released,
            // pendingFlush and flags state that release reads.
            listeners.add(new KeyedHolder(listener));
        }
    }

    /**
     * Moves the pending events to the queue and runs them, and posts a message to the front of
     * the handler's queue if none is waiting.
     */
    public void flush() {
        assertThread();

        if (pendingQueue.isEmpty()) {
            // Nothing to flush.
            return;
        }

        HandlerMessenger handlerWrapper = this.handlerWrapper;
        Handler handler = handlerWrapper.handler;
        // At most one message with what 1 waits at a time. It goes ahead of everything already
        // queued on the handler.
        if (!handler.hasMessages(/* what= */ 1)) {
            HandlerMessenger.PendingMessage pendingMessage = HandlerMessenger.obtain();
            Message message = handler.obtainMessage(1);
            pendingMessage.message = message;
            handler.sendMessageAtFrontOfQueue(message);
            pendingMessage.recycle();
        }

        // A non-empty queue means an outer flush is still draining, for example a listener calling
        // flush. The events are only appended then, so overall order is kept.
        boolean hadPendingMessages = !queue.isEmpty();
        queue.addAll(pendingQueue);
        pendingQueue.clear();
        if (!hadPendingMessages) {
            // Only the outermost flush drains the queue; nested flushes just append to it.
            while (!queue.isEmpty()) {
                ((Runnable) queue.peekFirst()).run();
                ArrayDeque arrayDeque = queue;
                arrayDeque.removeFirst();
            }
        }
    }

    /**
     * Queues an event for the current listeners. It runs on the next {@link #flush()}.
     *
     * @param eventFlag Flag of the event.
     * @param event     The event passed to each listener.
     */
    public void queueEvent(int eventFlag, Consumer event) {
        assertThread();
        // Listeners are snapshotted when the event is queued. A listener added before the flush
        // does not receive this event.
        CopyOnWriteArraySet listenersSnapshot = new CopyOnWriteArraySet<>(listeners);
        ListenerEventTask task = new ListenerEventTask(listenersSnapshot, eventFlag, event);
        pendingQueue.add(task);
    }

    /**
     * Queues an event with {@link #queueEvent(int, Consumer)} and then calls {@link #flush()}.
     *
     * @param eventFlag Flag of the event.
     * @param event     The event passed to each listener.
     */
    public void queueAndFlush(int eventFlag, Consumer event) {
        queueEvent(eventFlag, event);
        flush();
    }

    /**
     * Releases the set.
     *
     * <p>Marks every listener as released, hands pending flags to the invoker and clears the
     * set. No more listeners are added afterwards.
     */
    public void release() {
        assertThread();
        synchronized (lock) {
            // Set under the lock so a concurrent add either completes before this or sees
            // released.
            released = true;
        }

        for (KeyedHolder holder : (CopyOnWriteArraySet<KeyedHolder>) listeners) {
            Callback3 invoker = this.invoker;
            holder.pinned = true;
            // A listener with pending flags gets them through the invoker once before the set is
            // cleared.
            if (holder.dirty) {
                holder.dirty = false;
                invoker.invoke(holder.key, holder.listeners.build());
            }
        }

        listeners.clear();
    }

    private void assertThread() {
        // With checkThread false, no thread check is made at all.
        if (!checkThread) {
            return;
        }

        Thread currentThread = Thread.currentThread();
        Thread looperThread = handlerWrapper.handler.getLooper().getThread();
        // The calling thread is compared with the thread of the handler's looper.
        Assertions.f(currentThread == looperThread);
    }

}
