/*
 * A final BaseItem subtype that adds no fields or methods.
 */
package unnamed;

public final class ItemSubtype extends BaseItem {
}
