package unnamed;

/** A bind mount of the direct launch: the host path and where it appears in the guest. */
public final class UloadData {
    public final String host;
    public final String guest;

    public UloadData(String host, String guest) {
        this.host = host;
        this.guest = guest;
    }
}
