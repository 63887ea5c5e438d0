/*
 * Mutable holder for one accessibility bridge reference, with no behaviour of its own.
 */
package unnamed;

public final class FlutterViewHolder {

    public AccessibilityBridge flutterView;
}
