package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The steps a tracked run has taken; snapshot copies them as they stand. */
public final class TrackedRunSession {
    private final List<String> steps = new ArrayList<>();

    public final synchronized void addStep(String step) {
        steps.add(step);
    }

    public final synchronized RunSnapshot snapshot() {
        return new RunSnapshot(new ArrayList<>(steps));
    }
}
