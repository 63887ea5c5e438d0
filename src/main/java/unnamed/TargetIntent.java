/*
 * Pairs an Intent with its PackageContext and a label, and resolves which package the intent
 * targets.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Parcelable;

public final class TargetIntent {
    public final PackageContext host;
    public final Intent intent;
    public final String label;

    public TargetIntent(PackageContext packageContext, Intent intent, String str) {
        this.host = packageContext;
        this.intent = intent;
        this.label = str;
    }

    public final String getTargetPackage() {
        Intent intent = this.intent;
        // A chooser intent is unwrapped to the intent in its EXTRA_INTENT extra. If that extra is
        // missing, Preconditions2.fail is called and null is returned.
        if (Equality.areEqual(intent.getAction(), "android.intent.action.CHOOSER")) {
            Parcelable parcelableExtra = intent.getParcelableExtra("android.intent.extra.INTENT");
            if (parcelableExtra == null) {
                Preconditions2.fail("Required value was null.");
                return null;
            }
            intent = (Intent) parcelableExtra;
        }
        // An explicit component's package wins. Otherwise the intent's own package is returned,
        // and it may be null.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String packageName = component.getPackageName();
            if (packageName != null) {
                return packageName;
            }
        }
        return intent.getPackage();
    }
}
