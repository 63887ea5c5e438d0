/*
 * A no-argument function whose invoke returns a value picked by selector: a random UUID string,
 * Unit, the set of bit indices encoded in a system property, a map from scroll action ids to bit
 * flags, or a new SingletonFactory for any other selector.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import android.view.accessibility.AccessibilityNodeInfo;

import io.github.taldafen.dsh_app.phone.background.ShizukuStarter;

import java.util.BitSet;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

public final class ValueSupplier implements Function0 {
    public final int selector;

    public ValueSupplier(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 1:
                return UUID.randomUUID().toString();

            case 2:
                return Unit.INSTANCE;

            case 4:
                return Unit.INSTANCE;

            case 3:
                String value = "";
                try {
                    // The property is read through reflection on android.os.SystemProperties; any
                    // failure leaves value empty.
                    Class<?> sp = Class.forName("android.os.SystemProperties");
                    Object property = sp.getMethod("get", String.class, String.class).invoke(sp, "ro.build.backported_fixes.alias_bitset.long_list", "");
                    property.getClass();
                    value = (String) property;
                } catch (Exception ignored) {
                }
                List aliases = kotlin.collections.CollectionsKt.createListBuilder();
                // Comma-separated longs are parsed in order. The first part that isn't a number
                // ends the list and keeps the ones before it, so an empty property yields the
                // empty set.
                for (String part : (List<String>) StringUtils.split(value, new char[]{','}, 0, 6)) {
                    try {
                        aliases.add(Long.valueOf(Long.parseLong(part)));
                    } catch (NumberFormatException ignored) {
                        break;
                    }
                }

                // Each long is a 64-bit word: "5,1" sets bits 0 and 2 from the first word and bit
                // 64 from the second, giving {0, 2, 64}.
                BitSet set = BitSet.valueOf(CollectionUtils.toLongArray(kotlin.collections.CollectionsKt.build(aliases)));
                // size() is the bit capacity, not the count of set bits. It is zero only when
                // there are no words or every word is zero, and in that case the empty set is
                // returned.
                int cardinality = set.size();

                if (cardinality != 0) {

                    java.util.Set result = kotlin.collections.SetsKt.createSetBuilder(cardinality);
                    int bit = -1;
                    while (true) {
                        bit = set.nextSetBit(bit + 1);
                        if (bit < 0) break;
                        if (set.get(bit)) result.add(bit);
                        // Stops here so that bit + 1 can't overflow.
                        if (bit == Integer.MAX_VALUE) break;
                    }
                    return kotlin.collections.SetsKt.build(result);

                }
                return kotlin.collections.EmptySet.INSTANCE;

            case 5:
                // Each scroll action id maps to its own single-bit flag, from 1 to 32, so several
                // can be combined in one int.
                return MapUtils.mapOf(new ObjectPair[]{
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD.getId(), 1),
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD.getId(), 2),
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_UP.getId(), 4),
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_DOWN.getId(), 8),
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_LEFT.getId(), 16),
                        new ObjectPair(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_RIGHT.getId(), 32)
                });
        }
        return new SingletonFactory(2);
    }

    /**
     * pluginBridge is not used; this constructor always selects the system-property case.
     */
    public ValueSupplier(PluginBridge pluginBridge) {
        selector = 3;
    }
}
