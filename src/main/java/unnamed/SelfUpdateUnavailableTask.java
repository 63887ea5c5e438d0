/*
 * Completes a pending callback with a "self_update_unavailable" error, but only if the plugin's
 * attachGeneration still equals the token captured when the task was made. A task created under an
 * earlier attachment does nothing. Both kind branches behave the same.
 */
package unnamed;

public final class SelfUpdateUnavailableTask implements Runnable {
    public final int kind;
    public final SelfUpdatePlugin service;
    public final long token;
    public final ResultCallback5 result;

    public SelfUpdateUnavailableTask(SelfUpdatePlugin service, long token, ResultCallback5 result, int kind) {
        this.kind = kind;
        this.service = service;
        this.token = token;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                SelfUpdatePlugin plugin = service;
                long generation = token;
                ResultCallback5 pending = result;

                // With token 3 and a plugin re-attached at generation 4, no error is sent and this
                // callback is left as it was.
                if (plugin.attachGeneration == generation) {
                    pending.error("self_update_unavailable", "Self-update status unavailable", null);
                }
                return;
            }

            default: {
                SelfUpdatePlugin plugin = service;
                long generation = token;
                ResultCallback5 pending = result;

                if (plugin.attachGeneration == generation) {
                    pending.error("self_update_unavailable", "Self-update status unavailable", null);
                }
                return;
            }
        }
    }
}
