/*
 * Carries a window's package name, bounds, node list and x and y scales. It writes them to a
 * Parcel as numbered fields, between a header opened by rj5.g and closed by rj5.h.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public final class WindowInfo3 extends k2 {
    public static final Parcelable.Creator<WindowInfo3> CREATOR = new xi(27);
    public final String packageName;
    public final List nodes;
    public final float scaleX;
    public final float scaleY;
    public final Rect windowBounds;

    public WindowInfo3(String str, Rect rect, List list, float f, float f2) {
        this.packageName = str;
        this.windowBounds = rect;
        this.nodes = list;
        this.scaleX = f;
        this.scaleY = f2;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int g = rj5.g(20293, parcel);
        rj5.c(parcel, 1, this.packageName);
        rj5.b(parcel, 2, this.windowBounds, i);
        rj5.f(parcel, 3, this.nodes);
        // Floats are written straight to the parcel after an rj5.i call carrying their field
        // number, unlike fields 1 to 3, which rj5 writes itself.
        rj5.i(parcel, 4, 4);
        parcel.writeFloat(this.scaleX);
        rj5.i(parcel, 5, 4);
        parcel.writeFloat(this.scaleY);
        rj5.h(g, parcel);
    }
}
