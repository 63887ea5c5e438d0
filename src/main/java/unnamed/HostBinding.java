package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Conversions of host values into what the launch channel sends to Dart.
 */
public final class HostBinding {
    private HostBinding() {
    }

    /**
     * The items of a list or array as strings (a File as its absolute path); nulls are left out.
     */
    public static ArrayList<String> toStringList(Object value) {
        ArrayList<String> strings = new ArrayList<>();
        Iterable items;
        if (value instanceof Iterable) {
            items = (Iterable) value;
        } else if (value instanceof Object[]) {
            items = java.util.Arrays.asList((Object[]) value);
        } else {
            return strings;
        }
        for (Object item : items) {
            if (item instanceof File) {
                strings.add(((File) item).getAbsolutePath());
            } else if (item != null) {
                strings.add(item.toString());
            }
        }
        return strings;
    }

    /**
     * The bitmap encoded as PNG.
     */
    public static byte[] pngBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }
}
