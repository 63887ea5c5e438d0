package unnamed;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/** The policy check focus_text repeats while it inserts ({@link PhoneActionExecutor#recheckFocusInput}). */
public final class FocusPolicyRecheck implements Function0 {
    private final PhoneActionExecutor executor;
    private final TaskOwner token;
    private final AtomicReference reference;
    private final TextSource target;
    private final String packageName;
    private final String text;
    private final AppState screen;

    public FocusPolicyRecheck(PhoneActionExecutor executor, TaskOwner token, AtomicReference reference, TextSource target,
            String packageName, String text, AppState screen) {
        this.executor = executor;
        this.token = token;
        this.reference = reference;
        this.target = target;
        this.packageName = packageName;
        this.text = text;
        this.screen = screen;
    }

    @Override
    public Object invoke() {
        return PhoneActionExecutor.recheckFocusInput(executor, token, reference, target, packageName, text, screen);
    }
}
