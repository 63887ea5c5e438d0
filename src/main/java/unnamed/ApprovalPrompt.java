/*
 * Immutable value holding a prompt's label, an optional token, a kind, a text, an approvable flag
 * and a list of choices. It gives value-based equals, hashCode and toString over all six fields,
 * in the same order, so prompts that compare equal also hash equally.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ApprovalPrompt {
    public final boolean approvable;
    public final List choices;
    public final String kind;
    public final String label;
    public final String text;
    public final Long token;

    public ApprovalPrompt(String label, Long token, String kind, String text, boolean approvable, List choices) {
        this.label = label;
        this.token = token;
        this.kind = kind;
        this.text = text;
        this.approvable = approvable;
        this.choices = choices;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApprovalPrompt)) {
            return false;
        }
        ApprovalPrompt approvalPrompt = (ApprovalPrompt) obj;
        // Token goes through Intrinsics.areEqual because it is the one nullable field; label,
        // kind, text and choices are dereferenced directly and would throw if null on this
        // instance.
        return this.label.equals(approvalPrompt.label) && Intrinsics.areEqual(this.token, approvalPrompt.token) && this.kind.equals(approvalPrompt.kind) && this.text.equals(approvalPrompt.text) && this.approvable == approvalPrompt.approvable && this.choices.equals(approvalPrompt.choices);
    }

    @Override
    public final int hashCode() {
        // The usual 31-multiplier chain: label, then token (0 when null), kind, text and
        // approvable are folded in, and the choices hash is added last without a further multiply.
        int hashCode = this.label.hashCode() * 31;
        Long token = this.token;
        return this.choices.hashCode() + Failures.combineBoolean(IdGenerator.combine(IdGenerator.combine((hashCode + (token == null ? 0 : token.hashCode())) * 31, 31, this.kind), 31, this.text), 31, this.approvable);
    }

    @Override
    public final String toString() {
        // The builder starts empty, so the output begins with the bare label rather than a class
        // name.
        StringBuilder sb = new StringBuilder("");
        sb.append(this.label);
        sb.append(", token=");
        sb.append(this.token);
        sb.append(", kind=");
        IdGenerator.appendFields(sb, this.kind, ", text=", this.text, ", approvable=");
        sb.append(this.approvable);
        sb.append(", choices=");
        sb.append(this.choices);
        sb.append(")");
        return sb.toString();
    }
}
