package unnamed;

/** A directory of the host bound into the guest runtime: the host path and where the guest sees it. */
public final class Mount {
    public final String host;
    public final String guest;

    public Mount(String host, String guest) {
        host.getClass();
        guest.getClass();
        this.host = host;
        this.guest = guest;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Mount && host.equals(((Mount) o).host) && guest.equals(((Mount) o).guest);
    }

    @Override
    public int hashCode() {
        return host.hashCode() * 31 + guest.hashCode();
    }

    @Override
    public String toString() {
        return "Mount(host=" + host + ", guest=" + guest + ")";
    }
}
