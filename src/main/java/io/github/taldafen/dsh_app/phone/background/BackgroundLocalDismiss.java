/*
 * Decides whether a local dismiss may go ahead, using independent boolean gates on the target's
 * description, the request and the window context. freshTargetSafe adds flag and state checks on
 * top of contextSafe.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.List;

import unnamed.Equality;
import unnamed.StopwordTable;

public final class BackgroundLocalDismiss {
    public static final BackgroundLocalDismiss INSTANCE = new BackgroundLocalDismiss();

    private BackgroundLocalDismiss() {
    }

    public final boolean descriptionSafe(String description) {
        return !StopwordTable.containsAny(description, null) && StopwordTable.findTerm(null, description, null) == null;
    }

    /**
     * With no observation requested, any action passes. Otherwise only a "tap" whose sequence is
     * exactly Integer 1 passes, so a Long 1 or a "tap" with sequence 2 is refused.
     */
    public final boolean validRequest(String action, boolean requestObservation, Object sequence) {
        return !requestObservation || Equality.areEqual(action, "tap") && ((sequence instanceof Integer) && sequence.equals(1));
    }

    public final boolean contextSafe(boolean enabled, boolean windowFresh, boolean currentAppDialog) {
        return enabled && windowFresh && !currentAppDialog;
    }

    // The target needs flag bits 0x100 and 0x08, none of 0x47, and must not be marked unavailable.
    public final boolean freshTargetSafe(
            boolean enabled,
            int flags,
            List<String> states,
            boolean windowFresh,
            boolean currentAppDialog
    ) {
        // Example: flags 0x108 pass the bit tests, while 0x109 fails because bit 0x01 lies inside
        // the forbidden 0x47 mask.
        return contextSafe(enabled, windowFresh, currentAppDialog)
                && (flags & 0x100) != 0
                && (flags & 8) != 0
                && (flags & 0x47) == 0
                && !states.contains("不可用");
    }
}
