/*
 * Two-value enum, FRONT and PARTIAL, with its constants kept in a list.
 */
package unnamed;

public enum PreviewSide {
    FRONT, PARTIAL;

    private static final EnumValueList entries = new ArrayEnumValueList(values());
}
