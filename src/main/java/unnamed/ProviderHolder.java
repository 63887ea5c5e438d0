package unnamed;

import android.content.Context;

/** Makes the camera's session source for a context. */
public interface ProviderHolder {
    SessionSource create(Context context);
}
