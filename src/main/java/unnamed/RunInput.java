package unnamed;

import java.util.List;

/** A parsed plan: its steps, the screen it runs on and its parameters. */
public final class RunInput {
    public final List steps;
    public final AppState screen;
    public final List parameters;

    public RunInput(List steps, AppState screen, List parameters) {
        this.steps = steps;
        this.screen = screen;
        this.parameters = parameters;
    }

    public final List getSteps() {
        return this.steps;
    }
}
