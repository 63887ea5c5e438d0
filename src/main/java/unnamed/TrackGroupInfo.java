package unnamed;

/** A track group as a player offers it: the group and, per track, whether a renderer supports it. */
public final class TrackGroupInfo {
    public final FormatInfo group;
    public final boolean[] supported;

    public TrackGroupInfo(FormatInfo group, boolean[] supported) {
        this.group = group;
        this.supported = supported.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TrackGroupInfo)) return false;
        TrackGroupInfo other = (TrackGroupInfo) o;
        return group.equals(other.group) && java.util.Arrays.equals(supported, other.supported);
    }

    @Override
    public int hashCode() {
        return group.hashCode() * 31 + java.util.Arrays.hashCode(supported);
    }
}
