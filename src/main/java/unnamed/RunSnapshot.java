package unnamed;

import java.util.List;

/** A tracked run's steps at one moment. */
public final class RunSnapshot {
    public final List<String> steps;

    public RunSnapshot(List<String> steps) {
        this.steps = steps;
    }
}
