package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public abstract class ProfileDiffer {
    public static LkgPlan diff(EngineInfo oldInfo, EngineInfo newInfo) {
        LinkedHashMap oldVersions = oldInfo.versions;
        LinkedHashMap newVersions = newInfo.versions;
        Set oldDeps = oldInfo.dependencies;
        Set newDeps = newInfo.dependencies;
        List newBundles = newInfo.bundles;
        Iterable oldBundles = oldInfo.bundles;
        ArrayList carried = new ArrayList<>();
        // Old bundles stay unless their dependency was removed or its version changed.
        for (Object bundle : oldBundles) {
            Object asValue;
            Object asElement = asValue = bundle;
            String name = (String) asValue;
            if (oldDeps.contains(name)) {
                if (!newDeps.contains(name)) {
                    continue;
                }
                String oldVersion = (String) oldVersions.get(name);
                String newVersion = (String) newVersions.get(name);
                if (oldVersion != null && newVersion != null && !oldVersion.equals(newVersion)) {
                    continue;
                }
            }
            carried.add(asElement);
        }
        List kept = CollectionUtils.toList(CollectionUtils.toMutableSet(carried));
        ArrayList extra = new ArrayList<>();
        Iterator newBundleIterator = newBundles.iterator();
        while (newBundleIterator.hasNext()) {
            Object value;
            Object asValue = value = newBundleIterator.next();
            if (!kept.contains((String) value)) {
                extra.add(asValue);
            }
        }
        List disabled = CollectionUtils.toList(CollectionUtils.toMutableSet(extra));
        ArrayList enabled = new ArrayList<>();
        Iterator keptIterator = kept.iterator();
        while (keptIterator.hasNext()) {
            Object value;
            Object asValue = value = keptIterator.next();
            if (!newBundles.contains((String) value)) {
                enabled.add(asValue);
            }
        }
        ArrayList changedItems = new ArrayList<>();
        for (Object bundle : oldBundles) {
            Object asValue;
            Object asElement = asValue = bundle;
            String name = (String) asValue;
            if (oldDeps.contains(name) && newDeps.contains(name) && newBundles.contains(name)) {
                String oldVersion = (String) oldVersions.get(name);
                String newVersion = (String) newVersions.get(name);
                if (oldVersion != null && newVersion != null && !oldVersion.equals(newVersion)) {
                    changedItems.add(asElement);
                }
            }
        }
        List changedBundles = CollectionUtils.toList(CollectionUtils.toMutableSet(changedItems));
        String oldPatch = oldInfo.patch;
        String newPatch = newInfo.patch;
        int newOk = 0;
        int oldOk;
        if (oldPatch != null) {
            LinkedHashMap env = SafeModeRescue.safeModeEnv;
            if (!SafeModeRescue.isBlankPatch(oldPatch)) {
                oldOk = 0;
            } else {
                oldOk = 1;
            }
        } else {
            oldOk = 1;
        }
        if (newPatch != null) {
            LinkedHashMap env = SafeModeRescue.safeModeEnv;
            if (SafeModeRescue.isBlankPatch(newPatch)) {
                newOk = 1;
            }
        } else {
            newOk = 1;
        }
        boolean patchChanged = !(oldOk != 0 && newOk != 0 ? true
                : Equality.areEqual(oldPatch != null ? StringUtils.trimEnd(oldPatch).toString() : null, newPatch != null ? StringUtils.trimEnd(newPatch).toString() : null));
        boolean bundlesChanged = !kept.equals(newBundles);
        return new LkgPlan(kept, disabled, enabled, changedBundles, patchChanged, bundlesChanged);
    }
}
