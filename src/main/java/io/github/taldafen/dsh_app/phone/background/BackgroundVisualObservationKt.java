/*
 * Builds short Chinese note suffixes about how the screen compares with the latest observation. It
 * also judges whether a node's texts mark it as sensitive, using length and stopword matching.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.List;

import unnamed.Equality;
import unnamed.ListFactory;
import unnamed.StopwordTable;

public final class BackgroundVisualObservationKt {
    public static final String backgroundVisualNote(Object state) {
        // Each note starts with a full-width semicolon so it can be appended to other text. The
        // notes say that a change does not mean success, and that no change or no comparison does
        // not mean failure. Any other state yields "".
        if (Equality.areEqual(state, "changed")) {
            return "；与最近观察相比，画面有明显变化（不表示操作成功）";
        }
        if (Equality.areEqual(state, "unchanged")) {
            return "；与最近观察相比，未检测到明显画面变化（不表示操作失败，请勿据此重试）";
        }
        if (Equality.areEqual(state, "unavailable")) {
            return "；无法与最近观察比较画面（不表示操作失败，请勿据此重试）";
        }
        return "";
    }

    // Overlong inputs are treated as sensitive without further checks.
    public static final boolean backgroundVisualSensitive(CharSequence iconAlt, CharSequence readContent,
            CharSequence resourceId, String packageName) {
        List values = ListFactory.listOf(new CharSequence[]{iconAlt, readContent, resourceId, packageName});
        boolean tooLong = false;
        for (Object value : values) {
            CharSequence text = (CharSequence) value;
            if ((text != null ? text.length() : 0) > 4096) {
                tooLong = true;
                break;
            }
        }
        if (!tooLong) {
            // packageName is passed only alongside iconAlt; readContent and resourceId are matched
            // on their own. Any match makes the result true, and null inputs count as length 0 in
            // the length check.
            if (StopwordTable.findMatch(iconAlt != null ? iconAlt.toString() : null, packageName) == null
                    && StopwordTable.findMatch(readContent != null ? readContent.toString() : null, null) == null
                    && StopwordTable.findMatch(resourceId != null ? resourceId.toString() : null, null) == null) {
                return false;
            }
        }
        return true;
    }
}
