/*
 * Tracks one component, given as package and class, and on each decideAction call answers NONE,
 * ADD or REBIND. Long.MIN_VALUE marks an unset timer, and an exponential backoff separates
 * attempts. Timestamps come from the caller and are compared by subtraction, so values from
 * different clocks would break the timing.
 */
package unnamed;

import java.util.List;

public final class ComponentBinding {
    public final String className;
    public final String componentKey;
    public int failureCount;
    public long backoffUntil;
    public final String packageName;
    public long pendingSince;
    public long idleSince;

    public ComponentBinding(String packageName, String className) {
        this.packageName = packageName;
        this.className = className;
        this.componentKey = CoreUtils.joinToString(packageName, "/", className);
        this.pendingSince = Long.MIN_VALUE;
        this.idleSince = Long.MIN_VALUE;
    }

    /**
     * Checks run in order. Not required resets all state, requiresAccessibility counts idle time,
     * and no TV context clears the pending timer. An unlisted component then gives ADD, while a
     * listed one gives REBIND only after staying pending for 10 s; both are withheld until
     * backoffUntil passes.
     */
    public final SkillBindMode decideAction(boolean accessibilityRequired, boolean isTvContext, String componentClassName, boolean requiresAccessibility, long currentTime) {
        int i2;
        String str = componentClassName == null ? "" : componentClassName;
        if (!accessibilityRequired) {
            this.pendingSince = Long.MIN_VALUE;
            this.idleSince = Long.MIN_VALUE;
            this.failureCount = 0;
            this.backoffUntil = 0L;
            return SkillBindMode.NONE;
        }
        if (requiresAccessibility) {
            this.pendingSince = Long.MIN_VALUE;
            if (this.idleSince == Long.MIN_VALUE) {
                this.idleSince = currentTime;
            }
            // Sixty seconds of continuous idle state clears the failure count and the backoff.
            if (currentTime - this.idleSince >= 60000) {
                this.failureCount = 0;
                this.backoffUntil = 0L;
            }
            return SkillBindMode.NONE;
        }
        this.idleSince = Long.MIN_VALUE;
        if (!isTvContext) {
            this.pendingSince = Long.MIN_VALUE;
            return SkillBindMode.NONE;
        }
        if (!containsComponent(str)) {
            i2 = 1;
        } else {
            if (this.pendingSince == Long.MIN_VALUE) {
                this.pendingSince = currentTime;
            }
            if (currentTime - this.pendingSince < 10000) {
                return SkillBindMode.NONE;
            }
            i2 = 2;
        }
        if (currentTime < this.backoffUntil) {
            return SkillBindMode.NONE;
        }
        // Each attempt counts as a failure until the state is reset. Counts 1, 2 and 3 give waits
        // of 5, 10 and 20 s, and count 8 gives 5000 << 7 = 640 s, capped at 600 s.
        this.failureCount = Math.min(8, this.failureCount + 1);
        // exponential backoff starting at 5 s, capped at 10 min
        this.backoffUntil = Math.min(5000L << MathUtils.clamp(this.failureCount - 1, 0, 7), 600000L) + currentTime;
        this.pendingSince = Long.MIN_VALUE;
        return i2 == 2 ? SkillBindMode.REBIND : SkillBindMode.ADD;
    }

    public final boolean containsComponent(String componentClassName) {
        if (componentClassName == null) {
            componentClassName = "";
        }
        for (String str : (List<String>) StringUtils.split(componentClassName, new char[]{}, 0, 6)) {
            if (matchesComponent(str)) {
                return true;
            }
        }
        return false;
    }

    public final boolean matchesComponent(String componentClassName) {
        String obj = StringUtils.trim(componentClassName).toString();
        int indexOfChar = StringUtils.indexOfChar(obj, '/', 0, 6);
        // A result of 0 or less rejects entries with no slash or with an empty package part.
        if (indexOfChar <= 0) {
            return false;
        }
        String substring = obj.substring(0, indexOfChar);
        String packageName = this.packageName;
        if (!substring.equals(packageName)) {
            return false;
        }
        String substring2 = obj.substring(indexOfChar + 1);
        String className = this.className;
        // Accepts the exact class, or a relative form containing a dot that gives the class when
        // appended to the package: for package a.b, the entry a.b/.Main matches class a.b.Main.
        return substring2.equals(className) || (StringUtils.containsChar(substring2, '.') && packageName.concat(substring2).equals(className));
    }
}
