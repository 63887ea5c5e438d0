package unnamed;

import android.os.Build;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Devices that fail to take a picture while video capture is bound, listed by the build field that
 * names them. Each check compares the lower-cased field with its list.
 */
public abstract class DeviceModels {
    public static final List BRANDS = Arrays.asList("blu");
    public static final List MODELS = Arrays.asList("itel w6004", "vivo 1805");
    public static final List PRODUCTS = Arrays.asList("twist 2 pro");
    public static final List DEVICES = Arrays.asList("studio x10");

    private static boolean listed(List list, String value) {
        return value != null && list.contains(value.toLowerCase(Locale.ROOT));
    }

    /** The brand counts only together with its listed device. */
    public static boolean matchesBrandList() {
        return listed(BRANDS, Build.BRAND) && listed(DEVICES, Build.MODEL);
    }

    public static boolean matchesModelList() {
        return listed(MODELS, Build.MODEL);
    }

    public static boolean matchesProductList() {
        return listed(PRODUCTS, Build.MODEL) || listed(PRODUCTS, Build.PRODUCT);
    }

    public static boolean matchesDeviceList() {
        return listed(DEVICES, Build.DEVICE);
    }
}
