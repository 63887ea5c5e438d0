/*
 * A deferred call: when invoked, it asks MediaStorePlugin to ensure storage access for the
 * captured result, tree and task, passing true as the second argument. Both branches of the kind
 * switch do the same work, so the kind chosen at construction does not change behaviour. invoke
 * always returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import java.util.Map;

import kotlin.Unit;

public final class DeferredInvoker implements Function0 {
    public final MediaStorePlugin plugin;
    public final ResultCallback5 result;
    public final Object tree;
    public final Function0 task;
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MediaStorePlugin mediaStorePlugin = this.plugin;
                ResultCallback5 result = this.result;
                Map map = MediaStorePlugin.MIME_EXTENSIONS;
                mediaStorePlugin.ensureStorageAccess(result, true, this.tree, this.task);
                return Unit.INSTANCE;
            default:
                MediaStorePlugin mediaStorePlugin2 = this.plugin;
                ResultCallback5 result2 = this.result;
                Map map2 = MediaStorePlugin.MIME_EXTENSIONS;
                mediaStorePlugin2.ensureStorageAccess(result2, true, this.tree, this.task);
                return Unit.INSTANCE;
        }
    }

    /**
     * kind selects the switch branch in invoke; any value other than 0 takes the default branch.
     */
    public DeferredInvoker(MediaStorePlugin mediaStorePlugin, ResultCallback5 result, Object tree, Function0 task2, int i) {
        this.kind = i;
        this.plugin = mediaStorePlugin;
        this.result = result;
        this.tree = tree;
        this.task = task2;
    }
}
