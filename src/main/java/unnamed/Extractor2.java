package unnamed;

/**
 * A pending request's parts, set by whoever starts it. For a screenshot (ScreenshotCapture):
 * owner is the application context, sink the accessibility service, cache the callback, entries
 * the RequestState and buffer the timeout runnable. For a surface hand-off, dispatcher is the
 * executor its results run on. For the runtime's managed skill installs (DshRuntime.restartHooks):
 * owner runs work on the runtime executor, sink on the main thread, cache is the lock, entries the
 * running SkillInstallTask and buffer the one waiting.
 */
public final class Extractor2 {
    public Object owner;
    public Object sink;
    public Object cache;
    public Object entries;
    public Object buffer;
    public Object dispatcher;

    /** Answers a managed skill install on the main thread with its outcome. */
    public final void complete(Object task, SkillInstallResult result) {
        SkillInstallTask install = (SkillInstallTask) task;
        ((kotlin.jvm.functions.Function1) sink).invoke(new BridgeActionTask(install.control, result, install.respond, 12));
    }

    /**
     * Cancels the installs of owner (only the one with requestId when given): the waiting one is
     * dropped and answered "cancelled", the running one stops at its next step.
     */
    public final void cancelMatching(Object owner, String requestId) {
        SkillInstallTask dropped = null;
        synchronized (cache) {
            for (Object item : new Object[]{entries, buffer}) {
                SkillInstallTask install = (SkillInstallTask) item;
                if (install != null && install.owner == owner
                        && (requestId == null || install.spec.requestId.equals(requestId))) {
                    install.control.cancelled = true;
                    if (item == buffer) {
                        buffer = null;
                        dropped = install;
                    }
                }
            }
        }
        if (dropped != null) {
            complete(dropped, new SkillInstallResult(null, "cancelled", 1));
        }
    }
}
