package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * A guest path as the host path the direct launch uses, through the bind mounts or else under the
 * rootfs; kind 0 maps certificate directories, kind 1 PATH entries.
 */
public final class GuestPathMapper implements Function1 {
    public final String root;
    public final int kind;
    public final List mounts;

    public GuestPathMapper(String root, int kind, List mounts) {
        this.root = root;
        this.kind = kind;
        this.mounts = mounts;
    }

    @Override
    public final Object invoke(Object guestPath) {
        return DirectEngine.mapGuestPath(root, (String) guestPath, mounts);
    }
}
