package unnamed;

/** How a TimedExecutor run ended: succeeded, failed, timed out, or abandoned (no longer wanted). */
public abstract class RunResult {
}
