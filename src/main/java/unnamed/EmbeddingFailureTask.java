package unnamed;

/**
 * Answers an embedding call that failed, if its slot is still the active one: kind 0 when the
 * native runtime could not be linked, any other kind for any other failure.
 */
public final class EmbeddingFailureTask implements Runnable {
    public final EmbeddingPlugin plugin;
    public final ModelSlot slot;
    public final ResultCallback5 result;
    public final int kind;

    public EmbeddingFailureTask(EmbeddingPlugin plugin, ModelSlot slot, ResultCallback5 result, int kind) {
        this.plugin = plugin;
        this.slot = slot;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (plugin.activeSlot != slot) {
            return;
        }
        if (kind == 0) {
            result.error("embedding_runtime_unavailable", "The local embedding runtime could not be loaded", null);
        } else {
            result.error("embedding_failed", "The local embedding call failed", null);
        }
    }
}
