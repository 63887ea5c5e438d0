/*
 * Holds auto-size text settings for a TintTarget view and the context taken from it, and
 * normalizes a list of candidate sizes. The constructor picks a platform-specific helper by SDK
 * level, one for 29 and up and another for older levels. normalizeSizes sorts its input in place,
 * then keeps each positive value once.
 */
package unnamed;

import android.content.Context;
import android.graphics.RectF;
import android.os.Build;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

public final class AutoSizeHelper {
    public int type = 0;
    public float step = -1.0f;
    public float minSize = -1.0f;
    public float maxSize = -1.0f;
    public int[] sizes = new int[0];
    public boolean sizesConfigured = false;
    public final TintTarget textView;
    public final Context context;

    static {
        new RectF();
        new ConcurrentHashMap();
        new ConcurrentHashMap();
    }

    public AutoSizeHelper(TintTarget textView) {
        this.textView = textView;
        Context context = textView.getContext();
        this.context = context;
        if (Build.VERSION.SDK_INT >= 29) {
            new Api29Impl();
            return;
        }
        new DefaultImpl();
    }

    /**
     * Returns the argument itself, now sorted, when nothing was dropped, so callers may get back
     * their own array. Example: {3, 0, 3, 1} sorts to {0, 1, 3, 3} and keeps [1, 3]; since 4
     * differs from 2, a new array {1, 3} is returned.
     */
    public static int[] normalizeSizes(int[] iArr) {
        int length = iArr.length;
        if (length == 0) {
            return iArr;
        }
        Arrays.sort(iArr);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < length; i++) {
            int i2 = iArr[i];
            // The binary search works because values enter the list in ascending order from the
            // sorted array, so a repeat is always found.
            if (i2 > 0 && Collections.binarySearch(arrayList, Integer.valueOf(i2)) < 0) {
                arrayList.add(Integer.valueOf(i2));
            }
        }
        if (length == arrayList.size()) {
            return iArr;
        }
        int size = arrayList.size();
        int[] iArr2 = new int[size];
        for (int i3 = 0; i3 < size; i3++) {
            iArr2[i3] = ((Integer) arrayList.get(i3)).intValue();
        }
        return iArr2;
    }
}
