/*
 * Runs a list of Rollbackable steps in order as one all-or-nothing unit. A RollbackException is
 * rethrown after the earlier steps are undone.
 */
package unnamed;

import java.util.List;

public abstract class RollbackHelper {
    public static void runAllOrRollback(List list) throws RollbackException {
        if (!list.isEmpty()) {
            int i = 0;
            try {
                do {
                    ((Rollbackable) list.get(i)).execute();
                    i++;
                } while (i < list.size());
            } catch (RollbackException e) {
                // Undo every step that already succeeded, newest first.
                i--;
                // i was decremented first, so the failing step itself is not rolled back. A
                // failure at index 2 rolls back index 1, then index 0.
                for (; i >= 0; i--) {
                    ((Rollbackable) list.get(i)).rollback();
                }
                throw e;
            }
        }
    }
}
