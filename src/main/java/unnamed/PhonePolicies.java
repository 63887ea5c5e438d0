/*
 * Holds one immutable set of phone policy settings: three package lists (deny, confirm on every
 * write, always allow), an approval mode, an unlock settings object and two on/off switches. The
 * full constructor stores what it is given, and the no-argument one fills in defaults. toMap turns
 * the settings into nested string-keyed maps. equals, hashCode and toString cover all seven
 * fields, so two instances with the same contents compare equal and hash alike.
 */
package unnamed;

import kotlin.Pair;

import kotlin.collections.EmptyList;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;

public final class PhonePolicies {
    public final List denyPackages;
    public final List confirmEveryWritePackages;
    public final ApprovalMode confirmMode;
    public final AppConfig unlocks;
    public final boolean alwaysAllowEnabled;
    public final List alwaysAllowPackages;
    public final boolean autoDismissEnabled;
    /**
     * The pattern needs a letter first, then at least one dot-separated segment: "com.example_app"
     * matches, but "example" (no dot) and "9app.x" (digit first) do not.
     */
    public static final FileNameSanitizer packagePattern = new FileNameSanitizer("[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z0-9_]+)+");

    /**
     * The three lists and the mode must not be null, or requireNonNull throws NullPointerException
     * before any field is set; the lists are stored as given, not copied here.
     */
    public PhonePolicies(List denyPackages, List confirmEveryWritePackages, ApprovalMode confirmMode, AppConfig unlocks, boolean alwaysAllowEnabled, List alwaysAllowPackages, boolean autoDismissEnabled) {
        Objects.requireNonNull(denyPackages);
        Objects.requireNonNull(confirmEveryWritePackages);
        Objects.requireNonNull(confirmMode);
        Objects.requireNonNull(alwaysAllowPackages);
        this.denyPackages = denyPackages;
        this.confirmEveryWritePackages = confirmEveryWritePackages;
        this.confirmMode = confirmMode;
        this.unlocks = unlocks;
        this.alwaysAllowEnabled = alwaysAllowEnabled;
        this.alwaysAllowPackages = alwaysAllowPackages;
        this.autoDismissEnabled = autoDismissEnabled;
    }

    public PhonePolicies() {
        // Defaults: ASK confirmation, always-allow off with an empty list, and auto-dismiss on.
        // No package is denied or needs a confirmation for every write until the user lists one.
        this(EmptyList.INSTANCE, EmptyList.INSTANCE, ApprovalMode.ASK, new AppConfig(7), false, EmptyList.INSTANCE, true);
    }

    public final boolean getAutoDismissEnabled() {
        return this.autoDismissEnabled;
    }

    /**
     * The pairs are built in field order and the result is a LinkedHashMap, which keeps insertion
     * order, so the keys come out in a stable order.
     */
    public final LinkedHashMap toMap() {
        Pair[] pairs = new Pair[7];
        pairs[0] = new Pair("denyPackages", this.denyPackages);
        pairs[1] = new Pair("confirmEveryWritePackages", this.confirmEveryWritePackages);
        // The mode goes out as its wire string rather than as the mode object itself.
        String wire = this.confirmMode.getWire();
        pairs[2] = new Pair("confirmMode", wire);
        // The three unlock flags become a nested map stored under "unlocks", with the keys
        // systemPages, secretFields and ownApp.
        Pair[] pairs2 = new Pair[3];
        pairs2[0] = new Pair("systemPages", this.unlocks.systemPages);
        pairs2[1] = new Pair("secretFields", this.unlocks.secretFields);
        pairs2[2] = new Pair("ownApp", this.unlocks.ownApp);
        LinkedHashMap map = MapUtils.linkedMapOf(pairs2);
        pairs[3] = new Pair("unlocks", map);
        pairs[4] = new Pair("alwaysAllowEnabled", this.alwaysAllowEnabled);
        pairs[5] = new Pair("alwaysAllowPackages", this.alwaysAllowPackages);
        pairs[6] = new Pair("autoDismissEnabled", this.autoDismissEnabled);
        LinkedHashMap d = MapUtils.linkedMapOf(pairs);
        return d;
    }

    /**
     * Lists are compared through their own equals, which checks elements in order, and the mode is
     * compared by reference.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof PhonePolicies)) {
            return false;
        }
        PhonePolicies phonepolicies = (PhonePolicies) other;
        if (!Intrinsics.areEqual(this.denyPackages, phonepolicies.denyPackages)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.confirmEveryWritePackages, phonepolicies.confirmEveryWritePackages)) {
            return false;
        }
        if (this.confirmMode != phonepolicies.confirmMode) {
            return false;
        }
        if (!Intrinsics.areEqual(this.unlocks, phonepolicies.unlocks)) {
            return false;
        }
        if (this.alwaysAllowEnabled != phonepolicies.alwaysAllowEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.alwaysAllowPackages, phonepolicies.alwaysAllowPackages)) {
            return false;
        }
        if (this.autoDismissEnabled != phonepolicies.autoDismissEnabled) {
            return false;
        }
        return true;
    }

    /**
     * Each field enters the hash in declaration order, with the running total multiplied by 31
     * between fields, and these are the same fields equals checks.
     */
    @Override
    public int hashCode() {
        int result = this.denyPackages.hashCode() * 31;
        int result1 = IdGenerator.b(result, 31, this.confirmEveryWritePackages);
        int result2 = (this.confirmMode.hashCode() + result1) * 31;
        int result3 = Failures.hashBoolean((this.unlocks.hashCode() + result2) * 31, 31, this.alwaysAllowEnabled);
        int num = IdGenerator.b(result3, 31, this.alwaysAllowPackages);
        return num + Boolean.hashCode(this.autoDismissEnabled);
    }

    /**
     * Builds PhonePolicies(field=value, ...) with the fields in declaration order; the last call
     * appends autoDismissEnabled and the closing parenthesis.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("PhonePolicies(denyPackages=");
        sb.append(this.denyPackages);
        sb.append(", confirmEveryWritePackages=");
        sb.append(this.confirmEveryWritePackages);
        sb.append(", confirmMode=");
        sb.append(this.confirmMode);
        sb.append(", unlocks=");
        sb.append(this.unlocks);
        sb.append(", alwaysAllowEnabled=");
        sb.append(this.alwaysAllowEnabled);
        sb.append(", alwaysAllowPackages=");
        sb.append(this.alwaysAllowPackages);
        sb.append(", autoDismissEnabled=");
        return Failures.o(sb, this.autoDismissEnabled, ")");
    }
}
