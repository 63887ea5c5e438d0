/*
 * Pairs a saved skill with an optional change text. skill must be non-null, because equals and
 * hashCode call it directly. A null change is compared with Objects2.equal and hashes as 0.
 */
package unnamed;

public final class PhoneSkillResult {
    public final PhoneSkillSaved skill;
    public final String change;

    public PhoneSkillResult(PhoneSkillSaved phoneSkillSaved, String str) {
        this.skill = phoneSkillSaved;
        this.change = str;
    }

    public final boolean equals(Object obj) {
        if (this != obj) {
            return obj instanceof PhoneSkillResult && this.skill.equals(((PhoneSkillResult) obj).skill) && Objects2.equal(this.change, ((PhoneSkillResult) obj).change);
        }
        return true;
    }

    public final int hashCode() {
        int hashCode = this.skill.hashCode() * 31;
        String str = this.change;
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        return "PhoneSkillResult(skill=" + this.skill + ", change=" + this.change + ")";
    }
}
