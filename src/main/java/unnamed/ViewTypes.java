/*
 * Shared constants: matchers for the ListView, RadioGroup and MenuItem class names, one
 * CompanionHelper, and three AccessibilityNodeDelegate values built with codes 2, 0 and 1.
 */
package unnamed;

public abstract class ViewTypes {
    public static final ClassNameMatcher listViewClass = new ClassNameMatcher("android.widget.ListView");
    public static final ClassNameMatcher radioGroupClass = new ClassNameMatcher("android.widget.RadioGroup");
    public static final ClassNameMatcher menuItemClass = new ClassNameMatcher("android.view.MenuItem");
    public static final CompanionHelper nodeFactory = new CompanionHelper();
    public static final AccessibilityNodeDelegate containerType = new AccessibilityNodeDelegate(2);
    public static final AccessibilityNodeDelegate noneType = new AccessibilityNodeDelegate(0);
    public static final AccessibilityNodeDelegate itemType = new AccessibilityNodeDelegate(1);
}
