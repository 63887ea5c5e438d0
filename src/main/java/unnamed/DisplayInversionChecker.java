/*
 * Reports whether the system's display inversion accessibility setting is switched on, by reading
 * a secure setting through the context of the bridge's root view.
 */
package unnamed;

import android.provider.Settings;

public final class DisplayInversionChecker extends AccessibilityFeature {
    public final AccessibilityBridge bridge;
    public final String settingKey;

    public DisplayInversionChecker(AccessibilityBridge eVar, io.flutter.view.b bVar) {
        super(eVar, bVar);
        this.bridge = eVar;
        this.settingKey = "accessibility_display_inversion_enabled";
    }

    @Override // unnamed.AccessibilityFeature
    public final boolean isEnabled() {
        try {
            // Only the stored value 1 counts as enabled. A setting that has never been written
            // raises an exception, which is treated as off.
            return Settings.Secure.getInt(this.bridge.rootAccessibilityView.getContext().getContentResolver(), this.settingKey) == 1;
        } catch (Settings.SettingNotFoundException unused) {
            return false;
        }
    }
}
