/*
 * Wraps the output-configuration queries of PluginBridge so that format 4101 disappears while the
 * PixelJpegRSupportedQuirk is present. In that case the format is removed from getOutputFormats,
 * has no sizes, and reports a zero minimum frame duration. Without the quirk, every call goes to
 * the superclass.
 */
package unnamed;

import android.util.Size;

import androidx.camera.camera2.compat.quirk.PixelJpegRSupportedQuirk;

import java.util.ArrayList;

public final class PixelJpegRFilter extends PluginBridge {
    public PixelJpegRFilter(int i, Object o) {
        super(i, o);
    }

    @Override
    public final long getOutputMinFrameDuration(int i10, Size size) {
        // A null size fails here, before any lookup.
        size.getClass();
        if (i10 != 4101 || !isPixelJpegRSupported()) {
            return super.getOutputMinFrameDuration(i10, size);
        }
        return 0L;
    }

    @Override
    public final Size[] getOutputSizes(int i10) {
        if (i10 == 4101 && isPixelJpegRSupported()) {
            return null;
        }
        return super.getOutputSizes(i10);
    }

    public static boolean isPixelJpegRSupported() {
        // Checked on every call, through the shared Defaults2 instance.
        return Defaults2.getInstance().get(PixelJpegRSupportedQuirk.class) != null;
    }

    @Override
    public final Integer[] getOutputFormats() {
        Integer[] outputFormats = super.getOutputFormats();
        // A null format array is passed through unchanged; otherwise a new array without 4101 is
        // built, with the other formats kept in order.
        if (isPixelJpegRSupported() && outputFormats != null) {
            ArrayList arrayList = new ArrayList();
            for (Integer num : outputFormats) {
                if (num.intValue() != 4101) {
                    arrayList.add(num);
                }
            }
            outputFormats = (Integer[]) arrayList.toArray(new Integer[0]);
        }
        return outputFormats;
    }
}
