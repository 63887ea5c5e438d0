/*
 * Immutable value that pairs a name with a fingerprint string; equality, hash code and text form
 * are all built from both fields.
 */
package unnamed;

public final class PhoneSkillReadStamp {
    public final String name;
    public final String fingerprint;

    public PhoneSkillReadStamp(String str, String str2) {
        this.name = str;
        this.fingerprint = str2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {

            // Equal only to another PhoneSkillReadStamp with an equal name and fingerprint; a null
            // field on this object throws NullPointerException here and in hashCode.
            if (!(obj instanceof PhoneSkillReadStamp)) {
                return false;
            } else {
                PhoneSkillReadStamp stamp = (PhoneSkillReadStamp) obj;
                if (!this.name.equals(stamp.name)) {
                    return false;
                } else if (!this.fingerprint.equals(stamp.fingerprint)) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Combines the two hashes with multiplier 31: the name hash times 31, plus the fingerprint
        // hash.
        return this.fingerprint.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "PhoneSkillReadStamp(name=" + this.name + ", fingerprint=" + this.fingerprint + ")";
    }
}
