/*
 * Immutable request to type text into one element, identified by screen id and element id. It
 * carries a submit flag and an optional Function0 tied to search submission. withSearchSubmit
 * returns a copy with that function set. equals, hashCode and toString all cover the five fields,
 * callback included.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class TypeAction implements ActionRequest2 {

    public final String text;
    public final Function0 requiresSearchSubmit;

    public final String screenId;
    public final int elementId;
    public final boolean submit;

    /**
     * The parameter order differs from the full constructor: elementId comes first here. The
     * callback is left null.
     */
    public TypeAction(int elementId, String screenId, String text, boolean submit) {
        this(screenId, elementId, text, submit, null);
    }

    public TypeAction(String screenId, int elementId, String text, boolean submit, Function0 requiresSearchSubmit) {
        this.text = text;
        this.screenId = screenId;
        this.elementId = elementId;
        this.submit = submit;
        this.requiresSearchSubmit = requiresSearchSubmit;
    }

    @Override
    public final String getScreenId() {
        return this.screenId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TypeAction)) {
            return false;
        }
        TypeAction typeAction2 = (TypeAction) obj;
        // Cheap field checks run first. The callback is compared last and is part of equality.
        if (!Equality.areEqual(this.screenId, typeAction2.screenId) || this.elementId != typeAction2.elementId || !Equality.areEqual(this.text, typeAction2.text) || this.submit != typeAction2.submit) {
            return false;
        }
        return Equality.areEqual(this.requiresSearchSubmit, typeAction2.requiresSearchSubmit);
    }

    @Override
    public final int hashCode() {
        // screenId must be non-null because it is dereferenced. A null callback contributes 0.
        int result = this.screenId.hashCode() * 31;
        int iHashCode = Failures.hashBoolean(IdGenerator.hashString(Failures.hashInt(this.elementId, result, 31), 31, this.text), 31, this.submit);
        Function0 task2 = this.requiresSearchSubmit;
        return iHashCode + (task2 == null ? 0 : task2.hashCode());
    }

    @Override
    public final String toString() {
        return IdGenerator.describe(this.elementId, "Type(screenId=", this.screenId, ", elementId=", ", text=").append(this.text)
                .append(", submit=").append(this.submit).append(", requiresSearchSubmit=").append(this.requiresSearchSubmit)
                .append(")").toString();
    }

    /**
     * Copies the four data fields and replaces only the callback. The original action is left
     * unchanged.
     */
    public static TypeAction withSearchSubmit(TypeAction action, DispatchTask2 searchSubmit) {
        return new TypeAction(action.screenId, action.elementId, action.text, action.submit, searchSubmit);
    }
}
