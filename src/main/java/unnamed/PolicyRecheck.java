package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/** The last policy check of a gesture, asked by the screen just before it acts ({@link PhoneActionExecutor#recheckGesture}). */
public final class PolicyRecheck implements Function0 {
    private final AtomicReference reference;
    private final BooleanHolder confirmed;
    private final PhoneActionExecutor executor;
    private final ActionKind kind;
    private final TextSource target;
    private final String packageName;
    private final String appLabel;
    private final FlowSource typed;
    private final BooleanHolder submit;
    private final FlowSource point;
    private final ActionRequest2 action;
    private final AppState screen;
    private final TargetCoordinates coordinates;

    public PolicyRecheck(AtomicReference reference, BooleanHolder confirmed, PhoneActionExecutor executor, ActionKind kind,
            TextSource target, String packageName, String appLabel, FlowSource typed, BooleanHolder submit, FlowSource point,
            ActionRequest2 action, AppState screen, TargetCoordinates coordinates) {
        this.reference = reference;
        this.confirmed = confirmed;
        this.executor = executor;
        this.kind = kind;
        this.target = target;
        this.packageName = packageName;
        this.appLabel = appLabel;
        this.typed = typed;
        this.submit = submit;
        this.point = point;
        this.action = action;
        this.screen = screen;
        this.coordinates = coordinates;
    }

    @Override
    public Object invoke() {
        return PhoneActionExecutor.recheckGesture(reference, confirmed, executor, kind, target, packageName, appLabel, typed,
                submit, point, action, screen, coordinates);
    }
}
