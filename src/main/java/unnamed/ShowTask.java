package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * Main-thread steps of a prompt of {@link PhonePromptManager}. Kind 0 shows it: in the app when its
 * activity is up, else as the accessibility overlay while the service is connected, else as a
 * notification; when none of these takes it, the in-app path waits for the activity. Kind 1, once
 * the prompt is decided, takes down what is still shown for it.
 */
public final class ShowTask implements Function0 {
    public final RequestGate gate;
    public final GateLambda show;
    public final PhonePromptManager manager;
    public final int kind;

    public ShowTask(RequestGate gate, GateLambda show, PhonePromptManager manager) {
        this(gate, show, manager, 0);
    }

    public ShowTask(RequestGate gate, GateLambda show, PhonePromptManager manager, int kind) {
        this.gate = gate;
        this.show = show;
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (kind == 1) {
            ObjectPair owner = manager.pendingOwner;
            if (owner != null && owner.first == gate) {
                manager.dismissPending();
            }
            return Unit.INSTANCE;
        }
        if (!gate.isPending()) {
            return Unit.INSTANCE;
        }
        if (manager.isActivityAlive()) {
            manager.showPrompt(gate, false);
            return Unit.INSTANCE;
        }
        PhoneA11yService service = PhoneA11yService.instance;
        OverlayMode mode = service != null && service.session != null ? OverlayMode.OVERLAY : OverlayMode.NOTIFICATION;
        if (!manager.tryShow(gate, mode, show)) {
            manager.showPrompt(gate, false);
        }
        return Unit.INSTANCE;
    }
}
