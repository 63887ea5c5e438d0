package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * Picks the environment names that make an .env file suspect (kind 1). For the home .env: the
 * dangerous names and the reserved prefixes; for the working-directory .env: the proxy names.
 */
public final class FlagFilter implements Function1 {
    public final int kind;
    public final boolean home;

    public FlagFilter(int kind, boolean home) {
        this.kind = kind;
        this.home = home;
    }

    @Override
    public final Object invoke(Object value) {
        String name = (String) value;
        if (!home) {
            return SafeModeRescue.proxyEnvNames.contains(name);
        }
        if (SafeModeRescue.dangerousEnvNames.contains(name)) {
            return true;
        }
        for (Object prefix : SafeModeRescue.envPrefixes) {
            if (name.startsWith((String) prefix)) {
                return true;
            }
        }
        return false;
    }
}
