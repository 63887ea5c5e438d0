package unnamed;

import java.io.File;
import java.util.List;
import java.util.Map;

/** A launch built by the direct engine: the command, the whole environment and the working directory. */
public final class LaunchSpec {
    public final List command;
    public final Map environment;
    public final File directory;

    public LaunchSpec(List command, Map environment, File directory) {
        this.command = command;
        this.environment = environment;
        this.directory = directory;
    }
}
