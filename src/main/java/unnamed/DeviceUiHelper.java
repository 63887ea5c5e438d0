package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The accessibility service's debug probe: commands sent to it by broadcast (CommandReceiver kind
 * 0) run one at a time, in order, on its executor (ProbeTask kind 0).
 */
public final class DeviceUiHelper {
    public final ExecutorService executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("dsh-a11y-probe", 0));
}
