package unnamed;

import android.content.Context;

/** Picks which copy of a module to load, from the versions a ResolveStrategy finds. */
public interface ResolverStrategy {
    ResolveResult findMirror(Context context, String pkg, ResolveStrategy strategy);
}
