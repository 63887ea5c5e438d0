/*
 * Binder interface for starting a task and fetching plan entries for a request, plus ready and
 * release signals.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface ProxyCallback extends IInterface {
    NamedList startTask(RequestParcel request, RequestCallback callback) throws RemoteException;

    void onReady() throws RemoteException;

    /**
     * release is the only method that does not declare RemoteException.
     */
    void release();

    PlanEntry[] getPlans(RequestParcel request, RequestCallback callback) throws RemoteException;
}
