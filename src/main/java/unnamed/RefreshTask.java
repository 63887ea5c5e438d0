package unnamed;

/** The Live Update refreshes posted on {@link LiveNotifier#getHandler}; kind picks which. */
public final class RefreshTask implements Runnable {
    public final int kind;

    public RefreshTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 7:
                // The debounced refresh.
                LiveNotifier.refreshNotification();
                return;
            case 8:
                // Keep-alive: a shown non-terminal Live Update is posted again before it times out.
                LiveNotifier.shownState = null;
                LiveNotifier.refreshNotification();
                return;
            default:
                return;
        }
    }
}
