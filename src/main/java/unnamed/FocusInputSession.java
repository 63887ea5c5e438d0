package unnamed;

import android.os.Looper;
import android.os.SystemClock;
import android.view.accessibility.AccessibilityNodeInfo;
import kotlin.jvm.functions.Function0;

/**
 * Single-use input session. commitText always closes it, so any later commit returns the
 * not-submitted result without touching the target.
 */
public final class FocusInputSession implements InputSession {
    public final AccessibilityActionRunner service;
    public final ActionContext request;
    public final ResourceCheck focusGuard;
    public final Object lock;
    public final TextSource target;
    public boolean busy;
    public boolean closed;

    public FocusInputSession(
        AccessibilityActionRunner accessibilityService,
        ActionContext boundRequest,
        ResourceCheck focusGuard
    ) {
        service = accessibilityService;
        request = boundRequest;
        this.focusGuard = focusGuard;
        lock = new Object();
        // The target is resolved once here from the request's scope and node and is never
        // refreshed.
        target = accessibilityService.toNodeInfo(((InputAction) boundRequest.action).scope, (AccessibilityNode) boundRequest.node);
    }

    @Override
    public TextSource getTarget() {
        return target;
    }

    @Override
    public ActionResult2 commitText(String text, Function0 progress) {
        synchronized (lock) {
            if (closed || busy) {
                return new ActionResult2(false, "原焦点、选区或任务状态已变化，未提交输入；请重新读屏，不会自动改靶。", null, false, null, null, false, null, false, null, false, 4092);
            }
            // busy rejects a reentrant commit from the same thread, since the monitor on lock is
            // reentrant.
            busy = true;
            try {
                // Holding service.lock keeps other runner actions from interleaving with the
                // checks, the write and the read-back.
                synchronized (service.lock) {
                    // One 30-second budget (30000 ms of uptime) covers the whole commit, and every
                    // later deadline check compares against it.
                    service.deadlineMillis = SystemClock.uptimeMillis() + 30000L;
                    service.capture = null;
                    // progress is polled between steps because the task can stop at any point.
                    // Each failure before the write reports that nothing was submitted.
                    boolean percentAlive = (Boolean) progress.invoke() && service.isReusable(request) && service.availability().available && service.waitIdle();
                    if (!percentAlive || !(Boolean) progress.invoke() || !service.tryClickByResource(request, focusGuard)) {
                        return new ActionResult2(false, "原焦点、选区或任务状态已变化，未提交输入；请重新读屏，不会自动改靶。", null, false, null, null, false, null, false, null, false, 4092);
                    }
                    TextBuffer before = focusGuard.readText(service.deadlineMillis);
                    // The selection offsets must fall inside the text read before the write, and
                    // focus is confirmed again after that read.
                    if (!ContentLocator.isValidOffsetRange(before, request.selectionStart, request.selectionEnd) || !(Boolean) progress.invoke() || SystemClock.uptimeMillis() >= service.deadlineMillis || !service.tryClickByResource(request, focusGuard) || !(Boolean) progress.invoke() || SystemClock.uptimeMillis() >= service.deadlineMillis || !focusGuard.isActive()) {
                        return new ActionResult2(false, "原焦点、选区或任务状态已变化，未提交输入；请重新读屏，不会自动改靶。", null, false, null, null, false, null, false, null, false, 4092);
                    }
                    // This is captured before the write, so the result is tied to the sequence
                    // current when the text was sent.
                    long ordinal = service.service.session.sequence;
                    // The write is marked as attempted before it is sent, so later failures report a possible effect.
                    if (Equality.areEqual(Looper.myLooper(), Looper.getMainLooper())) Failures.fail("Check failed.");
                    else if (Thread.currentThread().isInterrupted() || !focusGuard.isActive()) Failures.fail("Check failed.");
                    else if (!focusGuard.cancelled.compareAndSet(false, true)) Failures.fail("Check failed.");
                    else AttributeHelper.insert(focusGuard.connection, text);

                    // after stays null when the task has stopped or the request is no longer
                    // reusable.
                    TextBuffer after = ((Boolean) progress.invoke() && service.isReusable(request)) ? focusGuard.readText(service.deadlineMillis) : null;
                    TextResult result = service.isReusable(request)
                        && focusGuard.lock.matches(focusGuard.token, focusGuard.expected)
                        && (Boolean) progress.invoke()
                        ? TextResolver.compare(before, after, text)
                        : new TextResult(ResultKind.UNKNOWN, false);
                    String message = switch (result.kind) {
                        case LOCAL_CONSISTENT -> result.applied
                            ? "已尝试一次焦点输入；有限回读的局部文字与光标位置一致，不表示业务成功，也不证明输入因果。"
                            : "已尝试一次焦点输入；按当前光标对齐的局部文字一致，原绝对位置未核实，不表示业务成功。";
                        case LOCAL_DIFFERENT -> "已尝试一次焦点输入；有限回读与预期局部形状不同，可能已产生效果，不要重发或切换输入方式。";
                        case UNKNOWN -> "已尝试一次焦点输入，但有限回读不足以确认结果；可能已产生效果，不要重发或切换输入方式。";
                    };
                    // A success result is returned only while still inside the deadline. Otherwise
                    // the uncertain message is returned.
                    if ((Boolean) progress.invoke() && service.isReusable(request) && SystemClock.uptimeMillis() < service.deadlineMillis) {
                        return AccessibilityActionRunner.finishWithMessage(
                            service,
                            ordinal,
                            (InputAction) request.action,
                            request.label,
                            message,
                            null,
                            result.kind == ResultKind.LOCAL_CONSISTENT,
                            null,
                            null,
                            null,
                            1936
                        );
                    }
                    return new ActionResult2(false, "已尝试一次焦点输入，但有限回读不足以确认结果；可能已产生效果，不要重发或切换输入方式。", null, false, null, null, false, null, false, null, false, 4092);
                }
            } catch (InterruptedException interrupted) {
                // Restores the interrupt flag so callers still see the interruption.
                Thread.currentThread().interrupt();
                // cancelled is set just before the write, so it decides whether the message warns
                // of a possible effect.
                return new ActionResult2(
                    false,
                    focusGuard.cancelled.get()
                        ? "已尝试一次焦点输入，但有限回读不足以确认结果；可能已产生效果，不要重发或切换输入方式。"
                        : "原焦点、选区或任务状态已变化，未提交输入；请重新读屏，不会自动改靶。",
                    null, false, null, null, false, null, false, null, false, 4092
                );
            } catch (Exception ignored) {
                return new ActionResult2(
                    false,
                    focusGuard.cancelled.get()
                        ? "已尝试一次焦点输入，但有限回读不足以确认结果；可能已产生效果，不要重发或切换输入方式。"
                        : "原焦点、选区或任务状态已变化，未提交输入；请重新读屏，不会自动改靶。",
                    null, false, null, null, false, null, false, null, false, 4092
                );
            } finally {
                // Closing on every path keeps the session single-use.
                close();
            }
        }
    }

    @Override
    public void close() {
        synchronized (lock) {
            // Returning early on a second call means the node is recycled at most once.
            if (closed) return;
            closed = true;
            AccessibilityActionRunner.recycleNode((AccessibilityNodeInfo) request.nodeInfo);
        }
    }
}
