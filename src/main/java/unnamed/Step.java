/*
 * Immutable value object describing one recorded step: the action, the screen, the role and anchor
 * of the target, a result code, and optional navigation, package and screen-change details. copy
 * builds variants by choosing, field by field, between the original and a new value. equals and
 * hashCode treat the same fields consistently. The short constructor fills the result code with
 * CALLED and leaves the optional details empty.
 */
package unnamed;

public final class Step {
    public final EventKind action;
    public final AppState screen;
    public final Role role;
    public final Anchor anchor;
    public final ResultCode receipt;
    public final boolean postObservationAvailable;
    public final Navigation navigation;
    public final String packageName;
    public final Boolean screenChanged;

    public Step(EventKind action, AppState screen, Role role, Anchor anchor, ResultCode receipt,
            boolean postObservationAvailable, Navigation navigation, String packageName, Boolean screenChanged) {
        this.action = action;
        this.screen = screen;
        this.role = role;
        this.anchor = anchor;
        this.receipt = receipt;
        this.postObservationAvailable = postObservationAvailable;
        this.navigation = navigation;
        this.packageName = packageName;
        this.screenChanged = screenChanged;
    }

    /** Copies {@code step}; each set bit in {@code mask} keeps the original value of that field. */
    public static Step copy(Step step, Role role, Anchor anchor, ResultCode receipt, boolean postObservationAvailable,
            Navigation navigation, String packageName, Boolean screenChanged, int mask) {
        // action and screen are always taken from the original. Only bits 4 through 0x100 of the
        // mask have any effect.
        EventKind action = step.action;
        AppState screen = step.screen;
        // For example, mask 0x14 keeps the original role and receipt, and takes the passed values
        // for the other five fields.
        Role role1 = (mask & 4) != 0 ? step.role : role;
        Anchor anchor1 = (mask & 8) != 0 ? step.anchor : anchor;
        ResultCode receipt1 = (mask & 0x10) != 0 ? step.receipt : receipt;
        boolean postObservationAvailable1 = (mask & 0x20) != 0 ? step.postObservationAvailable : postObservationAvailable;
        Navigation navigation1 = (mask & 0x40) != 0 ? step.navigation : navigation;
        String packageName1 = (mask & 0x80) != 0 ? step.packageName : packageName;
        Boolean screenChanged1 = (mask & 0x100) != 0 ? step.screenChanged : screenChanged;
        return new Step(action, screen, role1, anchor1, receipt1, postObservationAvailable1, navigation1, packageName1, screenChanged1);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Step)) {
            return false;
        }
        Step other = (Step) o;
        // action, screen, role, anchor and receipt are compared by reference. navigation,
        // packageName and screenChanged go through Equality.areEqual, which allows null.
        if (action != other.action) {
            return false;
        }
        if (screen != other.screen) {
            return false;
        }
        if (role != other.role) {
            return false;
        }
        if (anchor != other.anchor) {
            return false;
        }
        if (receipt != other.receipt) {
            return false;
        }
        if (postObservationAvailable != other.postObservationAvailable) {
            return false;
        }
        if (!Equality.areEqual(navigation, other.navigation)) {
            return false;
        }
        if (!Equality.areEqual(packageName, other.packageName)) {
            return false;
        }
        if (!Equality.areEqual(screenChanged, other.screenChanged)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // action, screen, role and receipt are dereferenced without a null check, so a null in any
        // of them throws here. anchor, navigation, packageName and screenChanged hash to 0 when
        // null.
        int result = action.hashCode() * 31;
        result = (screen.hashCode() + result) * 31;
        result = (role.hashCode() + result) * 31;
        result = (result + (anchor == null ? 0 : anchor.hashCode())) * 31;
        // The boolean is folded in through HashUtils.combineHash, after receipt and before
        // navigation, in the same order that equals checks the fields.
        result = HashUtils.combineHash((receipt.hashCode() + result) * 31, 31, postObservationAvailable);
        result = (result + (navigation == null ? 0 : navigation.hashCode())) * 31;
        result = (result + (packageName == null ? 0 : packageName.hashCode())) * 31;
        return result + (screenChanged != null ? screenChanged.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "Step(action=" + action + ", screen=" + screen + ", role=" + role + ", anchor=" + anchor + ", receipt=" + receipt
                + ", postObservationAvailable=" + postObservationAvailable + ", navigation=" + navigation + ", packageName=" + packageName + ", screenChanged="
                + screenChanged + ")";
    }

    public Step(EventKind action, AppState screen, Role role, Anchor anchor, String packageName) {
        // Defaults for a fresh step: the result code is CALLED, no post observation is available,
        // and navigation and screenChanged are null.
        this(action, screen, role, anchor, ResultCode.CALLED, false, null, packageName, null);
    }
}
