/*
 * Maps UI actions to short names and rewrites action condition trees so that wrapped links are
 * replaced by what they wrap. Both methods work only by runtime type checks. The condition rewrite
 * recurses through nested all-of and any-of groups and builds new condition objects rather than
 * changing the old ones.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ActionUtils {

    /**
     * Checks the action against each known type in a fixed order and returns the first matching
     * label. Anything else is reported through Logger3.unexpected and gives null, so callers must
     * handle a null result.
     */
    public static final String describeAction(UiAction action) {
        // getClass() is used only to throw NullPointerException on a null action, before any type
        // test runs.
        action.getClass();
        if (action instanceof OpenAction) {
            return "open";
        }
        if (action instanceof TapAction) {
            return "tap";
        }
        if (action instanceof TypeAction) {
            return "type";
        }
        if (action instanceof ScrollAction) {
            return "scroll";
        }
        if (action instanceof KeyAction) {
            return "key";
        }
        if (action instanceof WaitAction) {
            return "wait";
        }
        if (action instanceof CollectAction) {
            return "collect";
        }
        // ReadAction is matched by equality with its shared INSTANCE rather than by type.
        if (action.equals(ReadAction.INSTANCE)) {
            return "read";
        }
        Logger3.unexpected();
        return null;
    }

    /**
     * Returns a copy of the tree in which each ResolvedTarget2 link is replaced by its unwrap()
     * result; other links are kept. Present, missing and target-value conditions are rebuilt, and
     * all-of and any-of groups are rebuilt with each child processed recursively in order.
     */
    public static final ActionCondition unwrapWrappedActions(ActionCondition condition) {
        condition.getClass();
        if (condition instanceof PresentCondition) {
            SkillLink skillLink = ((PresentCondition) condition).link;
            ResolvedTarget2 resolvedTarget = skillLink instanceof ResolvedTarget2 ? (ResolvedTarget2) skillLink : null;
            if (resolvedTarget != null) {
                skillLink = resolvedTarget.unwrap();
            }
            // Throws NullPointerException if unwrap() returned null, so a new condition is never
            // built with a null link.
            skillLink.getClass();
            return new PresentCondition(skillLink);
        }
        if (condition instanceof MissingCondition) {
            SkillLink skillLink2 = ((MissingCondition) condition).link;
            ResolvedTarget2 resolvedTarget2 = skillLink2 instanceof ResolvedTarget2 ? (ResolvedTarget2) skillLink2 : null;
            if (resolvedTarget2 != null) {
                skillLink2 = resolvedTarget2.unwrap();
            }
            skillLink2.getClass();
            return new MissingCondition(skillLink2);
        }
        if (condition instanceof TargetValueCondition) {
            TargetValueCondition valueCondition = (TargetValueCondition) condition;
            SkillLink skillLink3 = valueCondition.link;
            ResolvedTarget2 resolvedTarget3 = skillLink3 instanceof ResolvedTarget2 ? (ResolvedTarget2) skillLink3 : null;
            // withLink builds the copy from the existing condition, so any other fields it carries
            // come from the original.
            return TargetValueCondition.withLink(valueCondition, resolvedTarget3 != null ? resolvedTarget3.unwrap() : skillLink3);
        }
        if (condition instanceof AllOfCondition) {
            Iterable iterable = ((AllOfCondition) condition).children;
            // The list is sized from the child count; an empty group gives an empty list and an
            // empty rebuilt group.
            ArrayList arrayList = new ArrayList(CollectionUtils.sizeOf(iterable));
            Iterator it = iterable.iterator();
            while (it.hasNext()) {
                arrayList.add(unwrapWrappedActions((ActionCondition) it.next()));
            }
            return new AllOfCondition(arrayList);
        }
        if (condition instanceof AnyOfCondition) {
            Iterable iterable2 = ((AnyOfCondition) condition).children;
            ArrayList arrayList2 = new ArrayList(CollectionUtils.sizeOf(iterable2));
            Iterator it2 = iterable2.iterator();
            while (it2.hasNext()) {
                arrayList2.add(unwrapWrappedActions((ActionCondition) it2.next()));
            }
            return new AnyOfCondition(arrayList2);
        }
        // Any other condition type is returned as the same instance, not copied.
        return condition;
    }
}
