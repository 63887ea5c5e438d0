/*
 * Marker annotation kept only in source. It is not retained for run time, so reflection never sees
 * it.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SourceRetained {
}
