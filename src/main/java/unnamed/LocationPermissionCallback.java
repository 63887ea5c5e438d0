package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Answers a waiting setBackgroundProtection call with the protection status once location is asked. */
public final class LocationPermissionCallback implements Function0 {
    public final ResultCallback5 result;
    public final RuntimePlugin plugin;

    public LocationPermissionCallback(ResultCallback5 result, RuntimePlugin plugin) {
        this.result = result;
        this.plugin = plugin;
    }

    @Override
    public final Object invoke() {
        result.success(plugin.getBackgroundProtection().getStatus());
        return Unit.INSTANCE;
    }
}
