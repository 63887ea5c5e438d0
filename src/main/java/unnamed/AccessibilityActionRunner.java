package unnamed;

import android.accessibilityservice.AccessibilityService;

import io.github.taldafen.dsh_app.phone.a11y.PhoneA11yService;

/** Runs actions through the accessibility service, while that service is the connected one. */
public final class AccessibilityActionRunner {
    public final AccessibilityService service;
    public final String ownPackageName;
    /** The budget of the run in progress, if any. */
    public final BudgetSlot runtimeProvider = new BudgetSlot();

    public AccessibilityActionRunner(AccessibilityService service) {
        this.service = service;
        this.ownPackageName = service.getPackageName();
    }

    public static final class BudgetSlot {
        public volatile ResourceBudget value;

        public ResourceBudget current() {
            return this.value;
        }
    }

    public boolean isActive() {
        return PhoneA11yService.instance == this.service;
    }
}
