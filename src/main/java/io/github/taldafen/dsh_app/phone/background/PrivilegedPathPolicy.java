/*
 * Pure string rules for the privileged access modes "off", "shizuku", "sui", "root" and "adb". One
 * set of methods maps between the current names and a legacy set in which "sui" folds into
 * "shizuku" and "root" becomes "off". Others decide which modes share a grant channel, which close
 * on interrupt, and which mode to recommend from a set of availability flags.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.List;
import java.util.Objects;

import unnamed.ListFactory;

public final class PrivilegedPathPolicy {
    public static final PrivilegedPathPolicy INSTANCE = new PrivilegedPathPolicy();

    /**
     * canonicalMode checks membership against this list, and getModes returns the same list.
     */
    private static final List<String> modes = ListFactory.listOf(new String[]{"off", "shizuku", "sui", "root", "adb"});

    private PrivilegedPathPolicy() {
    }

    public final List<String> getModes() {
        return modes;
    }

    /**
     * Unknown input gives null; "shizuku" becomes "sui" when sui equals "sui". For example
     * ("shizuku","sui") gives "sui", ("root", null) gives "root", and ("x", null) gives null.
     */
    public final String canonicalMode(String raw, String sui) {
        if (!modes.contains(raw)) return null;
        if (raw.equals("shizuku")) {
            return Objects.equals(sui, "sui") ? "sui" : raw;
        }
        return raw;
    }

    public final String legacyMode(String raw) {
        // Each case confirms the exact string with equals, so any other input, including "root"
        // and "off", falls through to "off"; a null raw throws on hashCode.
        switch (raw.hashCode()) {
            case 96415:
                if (raw.equals("adb")) {
                    return raw;
                }
                break;
            case 114247:
                if (raw.equals("sui")) {
                    return "shizuku";
                }
                break;
            case 2061859993:
                if (raw.equals("shizuku")) {
                    return raw;
                }
                break;
        }
        return "off";
    }

    /**
     * True when both are "adb", or when current is "shizuku" or "sui" and kept is either of those;
     * for example ("sui", "shizuku") is true, and "root" or "off" as current is always false.
     */
    public final boolean sharesGrantChannel(String kept, String current) {
        switch (current.hashCode()) {
            case 96415:
                if (current.equals("adb")) {
                    return kept.equals("adb");
                }
                return false;
            case 114247:
                if (current.equals("sui")) {
                    return kept.equals("shizuku") || kept.equals("sui");
                }
                return false;
            case 2061859993:
                if (current.equals("shizuku")) {
                    return kept.equals("shizuku") || kept.equals("sui");
                }
                return false;
            default:
                return false;
        }
    }

    public final boolean closesOnInterrupt(String mode) {
        // Every mode except "root", including "off" and unknown strings, closes on interrupt.
        return !mode.equals("root");
    }

    public final String legacyReason(String code, String reason, String existing) {
        // Only root with a null reason keeps the existing reason.
        if (code.equals("root") && reason == null) {
            return existing;
        }
        return reason;
    }

    public final boolean legacyReady(String code, boolean ready) {
        // ready counts only for modes that legacyMode keeps, so "root" is never legacy-ready.
        return !Objects.equals(legacyMode(code), "off") && ready;
    }

    /**
     * The checks run in this order: not R1 gives "off", then a reusable mode while dshUp, then
     * Shizuku-type, root, and "adb". A null shizukuPermission counts as not denied. For example,
     * isR1 true, shizukuAvailable true and every other flag false falls through to the last line
     * and gives "shizuku", or "sui" when sui is "sui".
     */
    public final String recommended(String reusable, boolean dshUp, boolean isR1, String sui, boolean shizukuAvailable, boolean shizuku, boolean rooted, boolean wirelessDebug, boolean shizukuInstalled, Boolean shizukuPermission) {
        if (!isR1) return "off";
        if (dshUp && !reusable.equals("off")) return reusable;
        String mode = Objects.equals(sui, "sui") ? "sui" : "shizuku";
        if (shizukuAvailable && shizuku) {
            return mode;
        }
        if (rooted && wirelessDebug) {
            return "root";
        }
        if (shizukuInstalled && !Objects.equals(shizukuPermission, Boolean.FALSE)) {
            return "adb";
        }
        return shizukuAvailable ? mode : "off";
    }
}
