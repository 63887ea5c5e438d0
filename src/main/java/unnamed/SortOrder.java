/*
 * Two sort directions: ASCENDING at ordinal 0, DESCENDING at 1.
 */
package unnamed;

public enum SortOrder {
   ASCENDING,
   DESCENDING

}
