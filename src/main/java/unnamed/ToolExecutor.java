package unnamed;

import java.util.Map;

/** Runs one phone tool of the tool server's catalogue: prepare takes the task slot, fetch runs the tool in it. */
public interface ToolExecutor {
    LoaderTask prepare(Object owner, Object request);

    ToolOutcome fetch(LoaderTask task, String tool, Map arguments, boolean confirmed);
}
