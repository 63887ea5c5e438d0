/*
 * Lists three feature-combination modes and caches their values as an entry list.
 */
package unnamed;

public enum FeatureComboMode {
    WITHOUT_FEATURE_COMBO,
    WITH_FEATURE_COMBO,
    WITHOUT_FEATURE_COMBO_FIRST_AND_THEN_WITH_IT;

    private static final EntryList $ENTRIES = new ArrayEntryList(values());
}
