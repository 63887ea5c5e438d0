/*
 * Binder interface for a remote service that can be started and destroyed. It reports outputs and
 * creates sessions, both for a given object handle and session parameters.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteInterfaceService extends IInterface {

  void start() throws RemoteException;

  /**
   * Unlike the other methods, destroy declares no RemoteException.
   */
  void destroy();

  RemoteOutput[] getOutputs(
      RemoteObjectHandle sessionWrapper,
      SessionParams sessionParams)
      throws RemoteException;

  RemoteSession createSession(
      RemoteObjectHandle sessionWrapper,
      SessionParams params)
      throws RemoteException;
}
