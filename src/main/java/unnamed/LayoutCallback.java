/*
 * One-method callback that is handed a LayoutInfo through onLayoutChanged.
 */
package unnamed;

public interface LayoutCallback {
    void onLayoutChanged(LayoutInfo layoutInfo);
}
