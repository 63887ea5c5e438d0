/*
 * Immutable value holder for two AskTarget references, a problem string, a voice string, an
 * optional Long offer and a required list, with value-based equals, hashCode and toString.
 */
package unnamed;

import java.util.List;

public final class AskTarget2 {
    public final String problem;
    public final Long offer;
    public final List recent;
    public final AskTarget current;
    public final AskTarget fresh;
    public final String voice;

    /**
     * list.getClass() throws NullPointerException on a null list before any field is set, so
     * recent is never null; hashCode depends on that.
     */
    public AskTarget2(AskTarget askTarget, AskTarget askTarget2, String str, String str2, Long l, List list) {
        list.getClass();
        this.current = askTarget;
        this.fresh = askTarget2;
        this.problem = str;
        this.voice = str2;
        this.offer = l;
        this.recent = list;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AskTarget2)) {
            return false;
        }
        AskTarget2 ask = (AskTarget2) obj;
        // Every field except voice goes through Equality.areEqual. voice is compared with equals
        // directly, so this object's voice is expected to be non-null.
        if (!Equality.areEqual(this.current, ask.current) || !Equality.areEqual(this.fresh, ask.fresh) || !Equality.areEqual(this.problem, ask.problem) || !this.voice.equals(ask.voice) || !Equality.areEqual(this.offer, ask.offer) || !Equality.areEqual(this.recent, ask.recent)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        AskTarget askTarget = this.current;
        int i = 0;
        // Each step multiplies the running total by 31 before adding the next field, and a null
        // field adds 0. For example, a null current and a null fresh give (0*31 + 0)*31 = 0 before
        // problem is folded in.
        int hashCode = (askTarget == null ? 0 : askTarget.hashCode()) * 31;
        AskTarget askTarget2 = this.fresh;
        int hashCode2 = (hashCode + (askTarget2 == null ? 0 : askTarget2.hashCode())) * 31;
        String str = this.problem;
        int c = IdGenerator.combine((hashCode2 + (str == null ? 0 : str.hashCode())) * 31, 31, this.voice);
        Long l = this.offer;
        if (l != null) {
            i = l.hashCode();
        }
        // recent is added without a null check because the constructor has already rejected a null
        // list.
        return this.recent.hashCode() + ((c + i) * 31);
    }

    public final String toString() {
        // The text starts with "AskTarget(current=" and lists the fields in the order current,
        // fresh, problem, voice, offer, recent.
        StringBuilder sb = new StringBuilder("AskTarget(current=");
        sb.append(this.current);
        sb.append(", fresh=");
        sb.append(this.fresh);
        sb.append(", problem=");
        IdGenerator.appendFields(sb, this.problem, ", voice=", this.voice, ", offer=");
        sb.append(this.offer);
        sb.append(", recent=");
        sb.append(this.recent);
        sb.append(")");
        return sb.toString();
    }
}
