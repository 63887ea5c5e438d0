/*
 * Immutable pair of network type and mobile subtype, with value equality that tolerates nulls, a
 * matching hash and a readable string form.
 */
package unnamed;

public final class NetworkConnectionInfo extends AbstractNetworkConnectionInfo {
  public final NetworkType networkType;
  public final MobileSubtype mobileSubtype;

  public NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
    this.networkType = networkType;
    this.mobileSubtype = mobileSubtype;
  }

  @Override
  public boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (obj instanceof AbstractNetworkConnectionInfo) {
      AbstractNetworkConnectionInfo other = (AbstractNetworkConnectionInfo) obj;

      // Two null fields count as equal; otherwise the field's own equals decides.
      boolean networkTypesAreEqual =
          this.networkType == null
              ? ((NetworkConnectionInfo) other).networkType == null
              : this.networkType.equals(((NetworkConnectionInfo) other).networkType);
      if (networkTypesAreEqual) {

        boolean mobileSubtypesAreEqual =
            this.mobileSubtype == null
                ? ((NetworkConnectionInfo) other).mobileSubtype == null
                : this.mobileSubtype.equals(((NetworkConnectionInfo) other).mobileSubtype);
        if (mobileSubtypesAreEqual) {
          return true;
        }
      }
    }
    return false;
  }

  @Override
  public int hashCode() {
    int hashCode = 0;
    int networkTypeHashCode = this.networkType == null ? 0 : this.networkType.hashCode();

    // Mixes in the prime 1000003; with both fields null the result is 1000003 * 1000003 wrapped to
    // int, -721379959, XORed with 0.
    int i3 = (networkTypeHashCode ^ 1000003) * 1000003;
    // A null subtype contributes 0, which matches the null handling in equals.
    if (this.mobileSubtype != null) {
      hashCode = this.mobileSubtype.hashCode();
    }
    return i3 ^ hashCode;
  }

  @Override
  public String toString() {
    return "NetworkConnectionInfo{networkType="
        + this.networkType
        + ", mobileSubtype="
        + this.mobileSubtype
        + "}";
  }
}
