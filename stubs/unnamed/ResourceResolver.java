package unnamed;

import android.content.Context;

/**
 * Stands in for Play services' DynamiteModule.VersionPolicy.IVersions: the local version of a
 * dynamite module (getPosition), and its remote one (getDictionarySize; the flag forces a fresh
 * load).
 */
public interface ResourceResolver {
    int getDictionarySize(Context context, String name, boolean flag);

    int getPosition(Context context, String name);
}
