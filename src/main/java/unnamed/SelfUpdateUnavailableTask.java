package unnamed;

public final class SelfUpdateUnavailableTask implements Runnable {
    public final int kind;
    public final UpdateInstallerPlugin service;
    public final long token;
    public final PluginResult result;

    public SelfUpdateUnavailableTask(UpdateInstallerPlugin service, long token, PluginResult result, int kind) {
        this.kind = kind;
        this.service = service;
        this.token = token;
        this.result = result;
    }

    @Override
    public final void run() {
        // Both kinds behave the same.
        switch (kind) {
            case 0: {
                UpdateInstallerPlugin plugin = service;
                long generation = token;
                PluginResult pending = result;

                // Answers only if the engine generation still matches the one captured at
                // creation; a result from a replaced engine gets no reply.
                if (plugin.engineGeneration == generation) {
                    pending.error("self_update_unavailable", "Self-update status unavailable", null);
                }
                return;
            }

            default: {
                UpdateInstallerPlugin plugin = service;
                long generation = token;
                PluginResult pending = result;

                if (plugin.engineGeneration == generation) {
                    pending.error("self_update_unavailable", "Self-update status unavailable", null);
                }
                return;
            }
        }
    }
}
