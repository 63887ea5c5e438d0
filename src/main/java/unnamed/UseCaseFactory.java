/*
 * Maps a PermissionRequest2 to a zero-argument function.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public interface UseCaseFactory {
    Function0 createUseCase(PermissionRequest2 config);
}
