/*
 * Turns a loosely typed settings map into PhonePolicies, taking each value only when it has the
 * expected runtime type and otherwise keeping the matching value from base. String lists are
 * trimmed, filtered by PhonePolicies.packagePattern and deduplicated, and the approval mode is
 * matched by its wire string. parseSettingsChecked runs the same parse and can then reject the
 * result when it would switch on an unlock that base has off.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class SettingsParser {

    /**
     * Parses a raw settings map into [PhonePolicies]. Missing or wrong-typed values fall back to the
     * values of [base]; invalid package entries are dropped.
     */
    public static PhonePolicies parseSettings(Map<?, ?> settings, PhonePolicies base) {
        Object pattern = PhonePolicies.packagePattern;
        List denyPackages = parseStringList("denyPackages", settings, base.denyPackages);
        List confirmEveryWritePackages = parseStringList("confirmEveryWritePackages", settings, base.confirmEveryWritePackages);
        ApprovalModeCompanion companion = ApprovalMode.Companion;
        // A null settings map makes every lookup null, so the whole result falls back to base.
        Object valueromMap = settings != null ? settings.get("confirmMode") : null;
        if (!(valueromMap instanceof String)) {
            valueromMap = null;
        }
        String confirmModeWire = (String) valueromMap;
        Iterator iterator = ApprovalMode.getEntries().iterator();
        Object found = null;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            // Linear scan over the ApprovalMode entries; an unknown or missing wire string leaves
            // found null, and base.confirmMode is used instead.
            if (Equality.areEqual(((ApprovalMode) next).getWire(), confirmModeWire)) {
                found = next;
                break;
            }
        }
        ApprovalMode mode = (ApprovalMode) found;
        if (mode == null) {
            mode = base.confirmMode;
        }
        Object valueromMap2 = settings != null ? settings.get("unlocks") : null;
        if (!(valueromMap2 instanceof Map)) {
            valueromMap2 = null;
        }
        Map unlocksMap = (Map) valueromMap2;
        // Each unlock flag is read from the nested unlocks map with the base flag passed as the
        // default; a missing or non-Map unlocks value is passed as null.
        AppConfig unlocks = base.unlocks;
        AppConfig config = new AppConfig(
                SettingsValues.readBoolean("systemPages", unlocksMap, unlocks.systemPages),
                SettingsValues.readBoolean("secretFields", unlocksMap, unlocks.secretFields),
                SettingsValues.readBoolean("ownApp", unlocksMap, unlocks.ownApp));
        Object valueromMap3 = settings != null ? settings.get("alwaysAllowEnabled") : null;
        // Only a real Boolean counts: a string such as "true" is ignored and the base value is
        // kept.
        if (!(valueromMap3 instanceof Boolean)) {
            valueromMap3 = null;
        }
        Boolean boolVal = (Boolean) valueromMap3;
        boolean alwaysEnabled = boolVal != null ? boolVal.booleanValue() : base.alwaysAllowEnabled;
        List alwaysPackages = parseStringList("alwaysAllowPackages", settings, base.alwaysAllowPackages);
        Object valueromMap4 = settings != null ? settings.get("autoDismissEnabled") : null;
        if (!(valueromMap4 instanceof Boolean)) {
            valueromMap4 = null;
        }
        Boolean autoDismissValue = (Boolean) valueromMap4;
        boolean autoDismiss = autoDismissValue != null ? autoDismissValue.booleanValue() : base.autoDismissEnabled;
        return new PhonePolicies(denyPackages, confirmEveryWritePackages, mode, config,
                alwaysEnabled, alwaysPackages, autoDismiss);
    }

    public static final List parseStringList(String key, Map<?, ?> settings, List fallback) {
        Object raw = settings != null ? (Object) settings.get(key) : null;
        // Any non-List value, including a missing key, returns fallback unchanged; a present but
        // empty list yields an empty result, not fallback.
        if (!(raw instanceof List)) {
            raw = null;
        }
        List list = (List) raw;
        if (list == null) {
            return fallback;
        }
        ArrayList temp = new ArrayList<>();
        for (Object listElement : list) {
            Object elem = listElement;
            // Non-string elements are skipped, and strings are trimmed before the pattern check,
            // so " com.a " is kept as "com.a" if it matches.
            String str = elem instanceof String ? (String) elem : null;
            Object valid = null;
            if (str != null) {
                String trimmed = StringUtils.trim(str).toString();
                if (trimmed == null || !PhonePolicies.packagePattern.matches(trimmed)) {
                    trimmed = null;
                }
                valid = trimmed;
            }
            if (valid != null) {
                temp.add(valid);
            }
        }
        // Passing the list through a set drops duplicates, so ["a", " a"] gives one entry.
        return CollectionUtils.toList(CollectionUtils.toSet(temp));
    }

    /**
     * Returns null if the parsed config turns on any unlock that is off in [base] and [denyRaise]
     * returns true; otherwise returns the parsed config.
     */
    public static PhonePolicies parseSettingsChecked(Map<?, ?> settings, PhonePolicies base, FunctionReferenceAdapter denyRaise) {
        PhonePolicies parsed = parseSettings(settings, base);
        AppConfig pu = parsed.unlocks;
        AppConfig bu = base.unlocks;
        // Only raising a flag counts, meaning false in base and true in the parse. Example: base
        // systemPages false, parsed true and denyRaise returning true gives null. Turning flags
        // off never triggers the check.
        boolean raises = (pu.systemPages && !bu.systemPages)
                || (pu.secretFields && !bu.secretFields)
                || (pu.ownApp && !bu.ownApp);
        // Because && short-circuits, denyRaise is called only when some flag is raised.
        if (raises && ((Boolean) denyRaise.invoke()).booleanValue()) {
            return null;
        }
        return parsed;
    }
}
