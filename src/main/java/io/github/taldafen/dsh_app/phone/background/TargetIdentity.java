/*
 * Checks loosely typed values, such as fields read from replies, against an app identity made of a
 * package name and a user id. The checks test types before casting, so a missing or wrongly typed
 * value gives false or null rather than an exception. placement searches a ledger that maps
 * display ids to package sets for the display that lists a package.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.List;
import java.util.Set;

import unnamed.AppId;
import unnamed.KeyValue;
import unnamed.Objects2;

public final class TargetIdentity {
    public static final TargetIdentity INSTANCE = new TargetIdentity();

    private TargetIdentity() {
    }

    public enum Placement {
        OTHER_DISPLAY("leftDisplay"),
        NONE("closed"),
        OWNED_DISPLAY("behind");

        private final String wire;

        Placement(String wire) {
            this.wire = wire;
        }

        public final String getWire() {
            return this.wire;
        }
    }

    public final boolean supported(Object value) {
        // Only the Integer 1 passes; a Long 1 or the String "1" fails the instanceof test.
        return value instanceof Integer && value.equals(1);
    }

    public final boolean matches(AppId app, String packageName, Integer userId) {
        // A null userId never matches.
        return Objects2.areEqual(packageName, app.packageName) && userId != null && userId == app.userId;
    }

    public final AppId requested(String packageName, Object userId) {
        // A value that is not an Integer becomes null, and a null or negative user yields no
        // identity.
        Integer user = userId instanceof Integer ? (Integer) userId : null;
        if (user == null || user < 0) {
            return null;
        }
        return new AppId(packageName, user);
    }

    public final AppId shown(Object packageName, Object userId) {
        return packageName instanceof String && userId instanceof Integer user && user >= 0
            ? new AppId((String) packageName, (int) user)
            : null;
    }

    public final boolean sameApp(String packageName, Integer userId, AppId active) {
        // Unlike matches, a null userId counts as a match on the package alone.
        return Objects2.areEqual(packageName, active.packageName) && (userId == null || userId == active.userId);
    }

    public final boolean receipt(AppId app, Object protocol, Object packageName, Object userId) {
        // Requires protocol 1, a String package and an Integer user that together match the app.
        return supported(protocol) && packageName instanceof String && userId instanceof Integer && matches(app, (String) packageName, (Integer) userId);
    }

    public final boolean backgroundOpenConfirmed(
        AppId app,
        Object opened,
        Object protocol,
        Object launcherReceipt,
        Object transport,
        Object targetPackage,
        Object targetUser
    ) {
        // All must hold: opened is Boolean true, protocol is 1, launcherReceipt is a positive
        // Integer and the transport receipt matches the app. A launcherReceipt of 0 fails even
        // when everything else matches.
        return opened instanceof Boolean v && v && supported(protocol) && launcherReceipt instanceof Integer receipt && receipt > 0 && receipt(app, transport, targetPackage, targetUser);
    }

    public final Placement placement(String packageName, int ownerDisplayId, List<? extends KeyValue> ledger) {
        // The first pass gives the owner display priority: a package listed both there and on
        // another display yields OWNED_DISPLAY.
        if (!ledger.isEmpty()) {
            for (KeyValue displayWithPackages : ledger) {
                if (((Number) displayWithPackages.key).intValue() == ownerDisplayId && ((Set<String>) displayWithPackages.value).contains(packageName)) {
                    return Placement.OWNED_DISPLAY;
                }
            }
        }
        // This pass is reached only when the owner display does not list the package, so any hit
        // here is on another display.
        if (!ledger.isEmpty()) {
            for (KeyValue displayWithPackages : ledger) {
                if (((Set<String>) displayWithPackages.value).contains(packageName)) {
                    return Placement.OTHER_DISPLAY;
                }
            }
        }
        return Placement.NONE;
    }
}
