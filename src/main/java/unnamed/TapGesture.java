/*
 * Immutable description of a gesture on a screen: a point, an optional second point, a gesture
 * type and a duration. Equality and hashing use all seven fields, and toString labels the value
 * TapXY.
 */
package unnamed;

public final class TapGesture implements ActionRequest2 {
    public final long durationMs;
    public final GestureType gesture;
    public final String screenId;
    public final int x;
    public final Integer x2;
    public final int y;
    public final Integer y2;

    @Override // unnamed.ActionRequest2
    public String getScreenId() {
        return this.screenId;
    }

    @Override
    public int hashCode() {
        // Combines the fields in declaration order with factor 31; a null second-point coordinate
        // contributes 0.
        int iHashCode = HashUtils.hashStep(this.y, HashUtils.hashStep(this.x, this.screenId.hashCode() * 31, 31), 31);
        int iHashCode2 = (this.gesture.hashCode() + iHashCode) * 31;
        Integer num = this.x2;
        int iHashCode3 = (iHashCode2 + (num == null ? 0 : num.hashCode())) * 31;
        Integer num2 = this.y2;
        int iHashCode4 = (iHashCode3 + (num2 != null ? num2.hashCode() : 0)) * 31;
        return Long.hashCode(this.durationMs) + iHashCode4;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof TapGesture)) {
            return false;
        }
        TapGesture tapGesture = (TapGesture) other;
        return Equality.equal(this.screenId, tapGesture.screenId) && this.x == tapGesture.x && this.y == tapGesture.y && this.gesture == tapGesture.gesture && Equality.equal(this.x2, tapGesture.x2) && Equality.equal(this.y2, tapGesture.y2) && this.durationMs == tapGesture.durationMs;
    }

    @Override
    public String toString() {
        return "TapXY(screenId=" + this.screenId + ", x=" + this.x + ", y=" + this.y + ", gesture=" + this.gesture + ", x2=" + this.x2 + ", y2=" + this.y2 + ", durationMs=" + this.durationMs + ")";
    }

    public TapGesture(String screenId, int x, int y, GestureType gesture, Integer x2, Integer y2, long durationMs) {
        // Throws NullPointerException for a null gesture.
        gesture.getClass();
        this.screenId = screenId;
        this.x = x;
        this.y = y;
        this.gesture = gesture;
        this.x2 = x2;
        this.y2 = y2;
        this.durationMs = durationMs;
    }

    public TapGesture(String screenId, int x, int y, GestureType gesture, int defaults) {
        // Bit 8 of defaults replaces the gesture with TAP, so a null gesture is accepted then;
        // e.g. defaults 8 gives TAP and defaults 0 keeps the argument. The second point is left
        // null and the duration is 400 ms.
        this(screenId, x, y, (defaults & 8) != 0 ? GestureType.TAP : gesture, null, null, 400L);
    }
}
