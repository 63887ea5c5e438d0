package unnamed;

import kotlin.jvm.functions.Function1;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/**
 * Kind 7: shows one showing ({@link PermissionRequest2}) of a prompt outside the app, the way its
 * type says: as the accessibility service's overlay card, or as the notification of the prompt
 * manager's {@link PhoneGate}. Gives what takes it down again, or null when it could not be shown.
 */
public final class GateLambda implements Function1 {
    public final Object first;
    public final Object second;
    public final int kind;

    public GateLambda(Object first, Object second, int kind) {
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        switch (kind) {
            case 7: {
                PhonePromptManager manager = (PhonePromptManager) second;
                PermissionRequest2 request = (PermissionRequest2) value;
                if (request.type == OverlayMode.OVERLAY) {
                    PhoneA11yService service = PhoneA11yService.instance;
                    OverlayController overlay = service != null ? service.session : null;
                    return overlay != null ? overlay.createUseCase(request) : null;
                }
                return manager.onTimeout.createUseCase(request);
            }
            default:
                throw new IllegalStateException("GateLambda kind " + kind);
        }
    }
}
