package unnamed;

/** Run once when a group of steps has finished. */
public interface CompletionHook {
    void complete();
}
