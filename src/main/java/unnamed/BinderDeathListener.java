package unnamed;

import android.os.IBinder;

public final class BinderDeathListener implements IBinder.DeathRecipient {
  @Override
  public void binderDied() {
    // Clear the remote connection once the binder is gone.
    RemoteConnection.update(null, null);
  }
}
