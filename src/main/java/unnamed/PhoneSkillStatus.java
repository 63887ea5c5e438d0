/*
 * Immutable record of one phone skill's state: usage count, recent and scored lists, proven and
 * relearn flags, the last accepted value and a suspension reason. copy builds a modified instance
 * from an existing one using a bit mask. toMap exposes the fields under their own names, and
 * equals, hashCode and toString cover all eight fields.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class PhoneSkillStatus {
    public final String state;
    public final long uses;
    public final List recent;
    public final boolean proven;
    public final List scored;
    public final String lastAccepted;
    public final String suspensionReason;
    public final boolean needsRelearn;

    /**
     * Only the two lists are null-checked here, via getClass(). state is not checked, yet equals
     * and hashCode call methods on it.
     */
    public PhoneSkillStatus(String str, long j, List list, boolean z, List list2, String str2, String str3, boolean z2) {
        list.getClass();
        list2.getClass();
        this.state = str;
        this.uses = j;
        this.recent = list;
        this.proven = z;
        this.scored = list2;
        this.lastAccepted = str2;
        this.suspensionReason = str3;
        this.needsRelearn = z2;
    }

    /**
     * Each set bit in i takes that field from the original instead of from the argument: 1 state,
     * 2 uses, 4 recent, 8 proven, 16 scored, 32 lastAccepted, 64 suspensionReason, 128
     * needsRelearn. For example, i = 10 (2 | 8) keeps the original uses and proven and takes the
     * passed values for the rest.
     */
    public static PhoneSkillStatus copy(PhoneSkillStatus phoneSkillStatus, String state, long j, List list, boolean z, List list2, String str2, String str3, boolean z2, int i) {
        if ((i & 1) != 0) {
            state = phoneSkillStatus.state;
        }
        if ((i & 2) != 0) {
            j = phoneSkillStatus.uses;
        }
        if ((i & 4) != 0) {
            list = phoneSkillStatus.recent;
        }
        if ((i & 8) != 0) {
            z = phoneSkillStatus.proven;
        }
        if ((i & 16) != 0) {
            list2 = phoneSkillStatus.scored;
        }
        if ((i & 32) != 0) {
            str2 = phoneSkillStatus.lastAccepted;
        }
        if ((i & 64) != 0) {
            str3 = phoneSkillStatus.suspensionReason;
        }
        if ((i & 128) != 0) {
            z2 = phoneSkillStatus.needsRelearn;
        }
        // After the merge, the original, state and both lists must be non-null, or getClass()
        // throws a NullPointerException.
        phoneSkillStatus.getClass();
        state.getClass();
        list.getClass();
        list2.getClass();
        return new PhoneSkillStatus(state, j, list, z, list2, str2, str3, z2);
    }

    public final Map toMap() {
        return MapUtils.mapOf(new Pair2("state", this.state), new Pair2("uses", Long.valueOf(this.uses)), new Pair2("recent", this.recent), new Pair2("proven", Boolean.valueOf(this.proven)), new Pair2("scored", this.scored), new Pair2("lastAccepted", this.lastAccepted), new Pair2("suspensionReason", this.suspensionReason), new Pair2("needsRelearn", Boolean.valueOf(this.needsRelearn)));
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PhoneSkillStatus)) {
            return false;
        }
        PhoneSkillStatus phoneSkillStatus = (PhoneSkillStatus) obj;
        // state is compared with equals and the primitives with ==. The lists and the two optional
        // strings go through Equality.areEqual.
        return this.state.equals(phoneSkillStatus.state) && this.uses == phoneSkillStatus.uses && Equality.areEqual(this.recent, phoneSkillStatus.recent) && this.proven == phoneSkillStatus.proven && Equality.areEqual(this.scored, phoneSkillStatus.scored) && Equality.areEqual(this.lastAccepted, phoneSkillStatus.lastAccepted) && Equality.areEqual(this.suspensionReason, phoneSkillStatus.suspensionReason) && this.needsRelearn == phoneSkillStatus.needsRelearn;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.state.hashCode() * 31;
        // The fields are combined in a chain with multiplier 31. The two nullable strings
        // contribute 0 when null, and needsRelearn is added last without a further multiply.
        int jB = IdGenerator.combineHash(HashUtils.combine(IdGenerator.combineHash(IdGenerator.combineLong(this.uses, hashCode, 31), 31, this.recent), 31, this.proven), 31, this.scored);
        String str = this.lastAccepted;
        int i1 = (jB + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.suspensionReason;
        int i2 = (i1 + (str2 != null ? str2.hashCode() : 0)) * 31;
        return Boolean.hashCode(this.needsRelearn) + i2;
    }

    @Override
    public final String toString() {
        StringBuilder sbM = IdGenerator.startBuilder(this.uses, "PhoneSkillStatus(state=", this.state, ", uses=");
        sbM.append(", recent=");
        sbM.append(this.recent);
        sbM.append(", proven=");
        sbM.append(this.proven);
        sbM.append(", scored=");
        sbM.append(this.scored);
        sbM.append(", lastAccepted=");
        sbM.append(this.lastAccepted);
        sbM.append(", suspensionReason=");
        sbM.append(this.suspensionReason);
        sbM.append(", needsRelearn=");
        sbM.append(this.needsRelearn);
        sbM.append(")");
        return sbM.toString();
    }
}
