/*
 * Creates a recorder from a context and options; it may throw any exception.
 */
package unnamed;

import android.content.Context;

public interface RecorderFactory {
    Recorder create(Context context, RecorderOptions options) throws Exception;
}
