package unnamed;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The pet menu's host picker answering a choice: ignored unless its window slot is still live;
 * the panel closes, and switchHost is sent only for a host that is not already current.
 */
public final class HostSelection implements Function1 {
    public final TaskRevisionRef slot;
    public final List<HostEntry> hosts;
    public final List<ChoiceItem> rows;

    public HostSelection(TaskRevisionRef slot, List<HostEntry> hosts, List<ChoiceItem> rows) {
        this.slot = slot;
        this.hosts = hosts;
        this.rows = rows;
    }

    @Override
    public final Object invoke(Object choice) {
        if (PetOverlayController.isLive(slot)) {
            PetOverlayController.dismissChoices(false);
            int index = rows.indexOf(choice);
            if (index >= 0) {
                HostEntry host = hosts.get(index);
                if (!host.current) {
                    PetOverlayController.sendEvent("switchHost", Collections.singletonMap("host", host.id), new CommandCallback(28));
                }
            }
        }
        return Unit.INSTANCE;
    }
}
