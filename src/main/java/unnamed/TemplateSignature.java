package unnamed;

import java.util.List;

/** What identifies a script template's course: the screen it starts on (kind) and its steps. */
public final class TemplateSignature {
    public final AppState kind;
    public final List steps;

    public TemplateSignature(AppState kind, List steps) {
        this.kind = kind;
        this.steps = steps;
    }
}
