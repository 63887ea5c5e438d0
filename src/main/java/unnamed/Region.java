/*
 * Immutable value for a text with a risk flag, a legacy string, an optional point and optional
 * bounds, compared and hashed over all five fields.
 */
package unnamed;

public final class Region {

    public final String text;
    public final boolean risk;
    public final String legacy;
    public final ObjectPair point;
    public final IntRect bounds;

    public Region(String text, boolean risk, String legacy, ObjectPair objectPair, IntRect intRect) {

        // Only text is null-checked here. equals and hashCode dereference legacy, so it must be
        // non-null too, while point and bounds may be null.
        text.getClass();

        this.text = text;
        this.risk = risk;
        this.legacy = legacy;
        this.point = objectPair;
        this.bounds = intRect;

    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Region)) {
            return false;
        }

        Region regionType = (Region) obj;

        if (!Equality.areEqual(this.text, regionType.text)) {
            return false;
        }

        if (this.risk != regionType.risk) {
            return false;
        }

        if (!this.legacy.equals(regionType.legacy)) {
            return false;
        }

        if (!Equality.areEqual(this.point, regionType.point)) {
            return false;
        }

        if (!Equality.areEqual(this.bounds, regionType.bounds)) {
            return false;
        }

        return true;

    }

    @Override
    public final int hashCode() {
        // Folds text, risk and legacy through Failures.hashBoolean and StringUtils.hashWith, then
        // adds point and bounds with a 31 multiplier, with a null field adding 0.
        int result = StringUtils.hashWith(Failures.hashBoolean(this.text.hashCode() * 31, 31, this.risk), 31, this.legacy);
        result = (result + (this.point == null ? 0 : this.point.hashCode())) * 31;
        return result + (this.bounds == null ? 0 : this.bounds.hashCode());

    }


    @Override
    public final String toString() {
        return "Region(text=" + this.text + ", risk=" + this.risk + ", legacy=" + this.legacy + ", point=" + this.point + ", bounds=" + this.bounds + ")";
    }

}
