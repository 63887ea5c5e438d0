/*
 * Runnable that drives one step of the camera presence provider's refresh retries, chosen by mode.
 * Mode 0 only re-posts the same owner, configs and attempt count as a mode 1 task on the
 * provider's executor; mode 1 does the check and refresh there and then hands control back to
 * retryRefresh.
 */
package unnamed;

import java.util.List;

public final class CameraRefreshTask2 implements Runnable {
    public final int mode;
    public final CameraPresenceProvider owner;
    public final List items;
    public final int attemptsLeft;

    public CameraRefreshTask2(CameraPresenceProvider cameraPresenceProvider, List list, int i, int i2) {
        this.mode = i2;
        this.owner = cameraPresenceProvider;
        this.items = list;
        this.attemptsLeft = i;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                CameraPresenceProvider cameraPresenceProvider = owner;
                List list = items;
                int i = attemptsLeft;
                // Hopping onto the provider's executor makes the refresh check and retry run on
                // that executor rather than on the caller's thread.
                cameraPresenceProvider.executor.execute(new CameraRefreshTask2(cameraPresenceProvider, list, i, 1));
                return;
            default:
                CameraPresenceProvider provider = owner;
                List desiredConfigs = items;
                int maxRetries = attemptsLeft;
                // A refresh happens only while the provider is active and its current configs
                // still equal the list captured when the task was made; otherwise the retry chain
                // ends here.
                if (provider.active.get() && provider.currentConfigs.equals(desiredConfigs)) {
                    AppLogger.debug("CameraPresencePrvdr", "Triggering refresh. Attempts left: " + maxRetries);
                    ProbeHandler p = provider.refreshHandler;
                    if (p != null) {
                        p.refresh();
                    }
                    // Passes one fewer attempt, so a task made with 3 leads to calls with 2, 1 and
                    // so on; retryRefresh decides when the count is used up.
                    provider.retryRefresh(maxRetries - 1, desiredConfigs);
                    return;
                }
                return;
        }
    }

}
