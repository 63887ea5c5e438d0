// Stands in for androidx.lifecycle.ProcessLifecycleOwner: the lifecycle of the whole process, counted
// from its activities' starts and resumes; a delayed runnable moves it to paused and stopped.
package unnamed;

public final class LifecycleCounter implements LifecycleOwner {
    public int startCount;
    public int resumeCount;
    /** Set once ON_PAUSE went out with no activity resumed; cleared when one resumes. */
    public boolean paused = true;
    /** Set once ON_STOP went out with no activity started; cleared when one starts. */
    public boolean stopped = true;
    public final LifecycleRegistry registry = new LifecycleRegistry(this);

    @Override
    public LifecycleRegistry getLifecycle() {
        return registry;
    }
}
