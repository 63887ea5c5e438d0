package unnamed;

/** An installed app's identity: its uid, version code, last update time and signing certificate digest. */
public final class AppSignatureInfo {
    public final int uid;
    public final long version;
    public final long updated;
    public final String signingDigest;

    public AppSignatureInfo(int uid, long version, long updated, String signingDigest) {
        this.uid = uid;
        this.version = version;
        this.updated = updated;
        this.signingDigest = signingDigest;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof AppSignatureInfo)) {
            return false;
        }
        AppSignatureInfo info = (AppSignatureInfo) other;
        return uid == info.uid && version == info.version && updated == info.updated
                && java.util.Objects.equals(signingDigest, info.signingDigest);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(uid, version, updated, signingDigest);
    }
}
