package unnamed;

import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;

import kotlin.jvm.functions.Function0;

/**
 * The "dsh/update" plug-in's small tasks: 0 the privileged install status, 1 reconciling a recorded
 * self-update, 2 the activity that dialogs are shown on (null while none is attached).
 */
public final class PluginTask implements Function0<Object> {
    public final SelfUpdatePlugin plugin;
    public final int mode;

    public PluginTask(SelfUpdatePlugin plugin, int mode) {
        this.plugin = plugin;
        this.mode = mode;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                return updater().status();
            case 1:
                return updater().reconcile();
            default:
                return plugin.activity;
        }
    }

    private PrivilegedSelfUpdater updater() {
        PrivilegedSelfUpdater updater = plugin.selfUpdater;
        if (updater == null) {
            Objects2.throwUninitialized("selfUpdater");
            throw null;
        }
        return updater;
    }
}
