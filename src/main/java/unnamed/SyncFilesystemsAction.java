/*
 * Function0 wrapper whose invoke calls FileSyncUtil.syncFilesystems and returns Unit, with
 * reference metadata describing that static method.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class SyncFilesystemsAction extends FunctionReferenceBase implements Function0 {
    /**
     * Shared instance with arity 0; the owner, name and signature describe the static method it
     * calls.
     */
    public static final SyncFilesystemsAction SYNC_FILESYSTEMS = new SyncFilesystemsAction(0, FileSyncUtil.class, "syncFilesystems", "syncFilesystems()V", 1);

    public SyncFilesystemsAction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        FileSyncUtil.syncFilesystems();
        return Unit.INSTANCE;
    }
}
