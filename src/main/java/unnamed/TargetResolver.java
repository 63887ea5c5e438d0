/*
 * Resolves which candidate node an earlier action was aimed at and phrases refusals in Chinese.
 * resolveTarget first applies the caller's match predicate. If nothing matches, it falls back to
 * accessibility identity, window and bounds to tell a relabelled element, several candidates or a
 * missing target apart. describeOutcome turns each non-match outcome into a message saying nothing
 * was executed.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

public abstract class TargetResolver {
    /**
     * Labels are truncated to 30 characters. A single match makes this method fail, and an outcome
     * of any other unknown type is logged and yields null.
     */
    public static String describeOutcome(TargetOutcome outcome, String labelHash) {
        outcome.getClass();
        labelHash.getClass();
        if (outcome.equals(NoTarget.INSTANCE)) {
            return StringHelpers.concat("", ScreenDescriber.truncate(30, labelHash), "」已不在当前屏幕，没有执行；看新屏幕再选。");
        }
        if (outcome instanceof AmbiguousTarget) {
            AmbiguousTarget ambiguous = (AmbiguousTarget) outcome;
            // A partial screen gives a fixed message; otherwise the text names the position if one
            // is known, else the count of matches.
            if (ambiguous.partial) {
                return "当前屏幕不完整，无法确定目标，没有执行；看新屏幕再选。";
            }
            Integer num = ambiguous.position;
            if (num != null) {
                String abbreviated = ScreenDescriber.truncate(30, labelHash);
                return "" + num + "" + abbreviated + "」，当前没有精确匹配，无法确定原目标，没有执行；看新屏幕再选。";
            }
            return "" + ambiguous.count + "" + ScreenDescriber.truncate(30, labelHash) + "」，位置已变化，无法确定原目标，没有执行；看新屏幕再选。";
        }
        if (outcome instanceof ReplacedLabel) {
            return StringHelpers.concat("原位置现在是「", ScreenDescriber.truncate(30, ((ReplacedLabel) outcome).label), "」，没有执行；看新屏幕再选。");
        }
        if (outcome instanceof SingleTarget) {
            Preconditions2.fail("A matched target has no refusal");
            return null;
        }
        Logger3.logUnexpected();
        return null;
    }

    /**
     * function13 is the direct match predicate, function1 gives a candidate's identity and
     * function12 its bounds. i is the expected match count, and z and z2 together allow the
     * identity fallback.
     */
    public static TargetOutcome resolveTarget(AccessibilityIdentity accessibilityIdentity, IntRect bounds, ArrayList candidates, int i, boolean z, boolean z2, Function1 function1, Function1 function12, Function1 function13) {
        bounds.getClass();
        ArrayList arrayList = new ArrayList();
        for (Object obj : candidates) {
            if (((Boolean) function13.invoke(obj)).booleanValue()) {
                arrayList.add(obj);
            }
        }
        int size = arrayList.size();
        // Exactly one direct match wins at once; several give an ambiguous outcome carrying their
        // count.
        if (size == 1) {
            return new SingleTarget(CollectionUtils.single(arrayList));
        }
        if (size > 1) {
            return new AmbiguousTarget(arrayList.size(), (Integer) null, (Integer) null, false, 14);
        }
        if (z && z2) {
            if (accessibilityIdentity != null) {
                // A candidate in the same window and place whose label has changed
                Object replaced = null;
                for (Object next : candidates) {
                    AccessibilityIdentity identity = (AccessibilityIdentity) function1.invoke(next);
                    if (identity != null && identity.windowId == accessibilityIdentity.windowId && Equality.equal(function12.invoke(next), bounds) && (!Equality.equal(identity.label, accessibilityIdentity.label) || !Equality.equal(identity.labelHash, accessibilityIdentity.labelHash))) {
                        replaced = next;
                        break;
                    }
                }
                if (replaced != null) {
                    AccessibilityIdentity replacedIdentity = (AccessibilityIdentity) function1.invoke(replaced);
                    if (replacedIdentity != null) {
                        return new ReplacedLabel(replacedIdentity.label);
                    }
                    Preconditions2.fail("Required value was null.");
                    return null;
                }
                ArrayList arrayList2 = new ArrayList();
                for (Object obj2 : candidates) {
                    if (Equality.equal(function1.invoke(obj2), accessibilityIdentity)) {
                        arrayList2.add(obj2);
                    }
                }
                // Example: two identity matches with i = 3 give an ambiguous outcome with position
                // 3; one match with i = 1 gives a single target; one match with i = 0 ends as
                // NoTarget.
                if (!arrayList2.isEmpty() && i > 1) {
                    return new AmbiguousTarget(arrayList2.size(), (Integer) null, Integer.valueOf(i), false, 10);
                }
                int matchCount = arrayList2.size();
                if (matchCount != 0) {
                    if (matchCount != 1) {
                        return new AmbiguousTarget(arrayList2.size(), (Integer) null, (Integer) null, false, 14);
                    }
                    if (i == 1) {
                        return new SingleTarget(CollectionUtils.single(arrayList2));
                    }
                }
            }
            // A null identity, or no identity match, also ends here.
            return NoTarget.INSTANCE;
        }
        // Without both flags, the result is always ambiguous with the true flag, counting identity
        // matches; the count is zero when the identity is null.
        int count = 0;
        if (!candidates.isEmpty()) {
            for (Object obj : candidates) {
                // Guards against the counter wrapping past Integer.MAX_VALUE.
                if (accessibilityIdentity != null && Equality.equal(function1.invoke(obj), accessibilityIdentity) && ++count < 0) {
                    kotlin.collections.CollectionsKt.throwCountOverflow();
                    throw null;
                }
            }
        }
        return new AmbiguousTarget(count, (Integer) null, (Integer) null, true, 6);
    }
}
