/*
 * Reads and writes sidecar device posture and reads display features, first through the field and,
 * when the field is missing at run time (NoSuchFieldError), through the reflective method of the
 * same name. Reflection failures fall back to defaults: posture 0, an empty list, or a write that
 * is silently skipped.
 */
package unnamed;

import kotlin.collections.EmptyList;

import androidx.window.sidecar.SidecarDeviceState;
import androidx.window.sidecar.SidecarWindowLayoutInfo;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public abstract class SidecarCompat {

    public static final int getPosture(SidecarDeviceState sidecarDeviceState) {
        int intValue;
        try {
            // Tries direct field access first; a missing field raises NoSuchFieldError here rather
            // than at compile time.
            return sidecarDeviceState.posture;
        } catch (NoSuchFieldError e) {
            try {
                Object invoke = SidecarDeviceState.class.getMethod("getPosture", new Class[0]).invoke(sidecarDeviceState, new Object[0]);
                intValue = ((Integer) invoke).intValue();
            } catch (NoSuchMethodException e2) {
                intValue = 0;
                return intValue;
            } catch (IllegalAccessException e2) {
                intValue = 0;
                return intValue;
            } catch (InvocationTargetException e2) {
                intValue = 0;
                return intValue;
            }
        }
        return intValue;
    }

    public static final int getValidPosture(SidecarDeviceState sidecarDeviceState) {
        int posture = getPosture(sidecarDeviceState);
        // Values outside 0–4 collapse to 0; e.g. 5 and -1 both give 0.
        return (posture < 0 || posture > 4) ? 0 : posture;
    }

    // Reads the field directly, falling back to the getter on older sidecar versions.
    public static final List getDisplayFeatures(SidecarWindowLayoutInfo sidecarWindowLayoutInfo) {
        List emptyList = EmptyList.INSTANCE;
        List displayFeatures;
        try {
            displayFeatures = sidecarWindowLayoutInfo.displayFeatures;
        } catch (NoSuchFieldError e) {
            try {
                Object invoke = SidecarWindowLayoutInfo.class.getMethod("getDisplayFeatures", new Class[0]).invoke(sidecarWindowLayoutInfo, new Object[0]);
                // The reflective result is returned as is, without the null check that the field
                // path gets.
                return (List) invoke;
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e2) {
                return emptyList;
            }
        }
        // A null field yields the empty list.
        if (displayFeatures != null) {
            return displayFeatures;
        }
        return emptyList;
    }

    public static final void setPosture(SidecarDeviceState sidecarDeviceState, int posture) {
        try {
            sidecarDeviceState.posture = posture;
        } catch (NoSuchFieldError e) {
            try {
                // Looks up the setter with a primitive int parameter, which accepts the boxed
                // Integer passed to invoke.
                Method method = SidecarDeviceState.class.getMethod("setPosture", Integer.TYPE);
                Object[] args = {Integer.valueOf(posture)};
                method.invoke(sidecarDeviceState, args);
            } catch (NoSuchMethodException e2) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e2) {
            }
        }
    }
}
