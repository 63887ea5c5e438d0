package io.github.taldafen.dsh_app.phone.background;

public final class BackgroundFrameReadiness {
    public static final long RETRY_WAIT_MS = 200L;

    public static final long CAPTURE_TIMEOUT_MS = 2500L;
    public static final BackgroundFrameReadiness INSTANCE = new BackgroundFrameReadiness();

    private BackgroundFrameReadiness() {
    }

    /** 不等待；只有在等待预算允许时才请求下一轮确认 */
    public final Next next(boolean backgroundFrameNotReady, int frameFreshClock, long currentTimeMillis) {
        // Never waits; RETRY only when the clock is 0 and the time is positive.
        if (!backgroundFrameNotReady)
            return Next.READY;
        return frameFreshClock == 0 && currentTimeMillis > 0 ? Next.RETRY : Next.NOT_READY;
    }

    public final long retryWaitMs(long remainingMs) {
        // Negative remaining clamps to 0; 500 gives 200, 150 gives 150.
        return Math.min(200L, remainingMs < 0 ? 0 : remainingMs);
    }

    public enum Next {
        READY,

        /** 交回调用方等待 */
        RETRY,

        /** 无法继续确认 */
        NOT_READY
    }
}
