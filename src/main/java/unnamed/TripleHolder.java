/*
 * Groups a media source with a secondary and a tertiary component so they travel as one value; the
 * references are stored as given.
 */
package unnamed;

public final class TripleHolder {

    public final MediaSourceBase primary;
    public final SecondaryComponent secondary;
    public final TertiaryComponent tertiary;

    public TripleHolder(MediaSourceBase mediaSourceBase, SecondaryComponent secondary, TertiaryComponent tertiary) {
        this.primary = mediaSourceBase;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }
}
