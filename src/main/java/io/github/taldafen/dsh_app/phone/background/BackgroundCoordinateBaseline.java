package io.github.taldafen.dsh_app.phone.background;

import java.util.List;
import java.util.Set;

import unnamed.AppIdentityGate;
import unnamed.Combiner;
import unnamed.CoordinateCallbacks;
import unnamed.CoordinateFrame;
import unnamed.Equality;
import unnamed.ListFactory;
import unnamed.ScreenSnapshot;
import kotlin.jvm.functions.Function0;
import unnamed.Transform;

/**
 * Stateless singleton; accept hands the callbacks nothing until the evidence it reads has passed
 * valid.
 */
public final class BackgroundCoordinateBaseline {
    public static final BackgroundCoordinateBaseline INSTANCE = new BackgroundCoordinateBaseline();

    private BackgroundCoordinateBaseline() {
    }

    /** 取得协调证据并校验，再把结果分别交给基线回调与观测回调 */
    public final <T> void accept(
        CoordinateCallbacks callbacks,
        AppIdentityGate gate,
        Function0 fetch,
        Combiner reader,
        Transform remap
    ) {
        Transform onBaseline = callbacks != null ? callbacks.onBaseline : null;
        Transform onObservation = callbacks != null ? callbacks.onObservation : null;
        // With neither callback present, fetch is never invoked.
        if (onBaseline == null && onObservation == null)
            return;
        CoordinateFrame frame = null;
        Object backgroundCoordinateRemaps;
        try {
            Object invoked = fetch.invoke();
            // Evidence is kept only when fetch returned non-null and valid accepts it, with each
            // field read by name through reader.
            backgroundCoordinateRemaps = invoked != null
                    && INSTANCE.valid(gate, key -> reader.invoke(invoked, key)) ? invoked : null;
        } catch (Exception e) {
            // Any failure in fetch or validation means "no evidence"; only InterruptedException is
            // rethrown unchanged so cancellation still reaches the caller.
            if (e instanceof InterruptedException)
                throw sneakyThrow(e);
            backgroundCoordinateRemaps = null;
        }
        if (backgroundCoordinateRemaps != null)
            try {
                // A failing remap also leaves frame null, and onBaseline is then still called with
                // null.
                frame = (CoordinateFrame) remap.invoke(backgroundCoordinateRemaps);
            } catch (Exception e) {
                if (e instanceof InterruptedException)
                    throw sneakyThrow(e);
                frame = null;
            }
        // onBaseline always runs before onObservation and gets null when evidence was missing,
        // invalid or could not be remapped.
        if (onBaseline != null)
            onBaseline.invoke(frame);
        if (onObservation != null) {
            // 读取包集合失败或为空时，观测回调收到 null
            CoordinateFrame observed = null;
            if (frame != null && backgroundCoordinateRemaps != null) {
                ScreenSnapshot snapshot = frame.screenSnapshot;
                try {
                    Set<String> reads = BackgroundDispatchObservation.INSTANCE.readPackages(gate.target,
                            reader.invoke(backgroundCoordinateRemaps, "dispatchReadPackages"));
                    // When the read package set equals the snapshot's, the same frame object is
                    // passed on; otherwise a copied frame carrying the new set is passed.
                    if (reads != null)
                        observed = reads.equals(snapshot.readPackages) ? frame
                                : CoordinateFrame.copy$default(frame,
                                        ScreenSnapshot.copy$default(snapshot, null, false, reads, 3839), null, false,
                                        false, 254);
                } catch (Exception e) {
                    // A failure here leaves observed null but cannot affect the baseline already
                    // delivered.
                    if (e instanceof InterruptedException)
                        throw sneakyThrow(e);
                }
            }
            onObservation.invoke(observed);
        }
    }

    /** 校验协调证据的版本、目标身份与各数组字段的形状 */
    public final boolean valid(AppIdentityGate gate, Transform fields) {
        // Every check must pass, so a missing or mistyped field yields false: version exactly 1,
        // treeComplete true, elementOverflow 0, and secure and frameNotReady both false.
        if (Equality.areEqual(fields.invoke("coordinateBeforeVersion"), 1)
                && TargetIdentity.INSTANCE.receipt(gate, fields.invoke("targetIdentityVersion"),
                        fields.invoke("pkg"), fields.invoke("targetUid"))
                && Equality.areEqual(fields.invoke("treeComplete"), Boolean.TRUE)
                && Equality.areEqual(fields.invoke("elementOverflow"), 0)
                && Equality.areEqual(fields.invoke("secure"), Boolean.FALSE)
                && Equality.areEqual(fields.invoke("frameNotReady"), Boolean.FALSE)
                && fields.invoke("portrait") instanceof Boolean) {
            Object keyboardUp = fields.invoke("keyboardUp");
            // keyboardUp may be absent, but when present it must be a Boolean.
            if (keyboardUp == null || keyboardUp instanceof Boolean) {
                Object count = fields.invoke("n");
                Integer n = count instanceof Integer ? (Integer) count : null;
                // n is the per-node array length, accepted from 0 to 600 inclusive; 0 requires
                // every array to be empty.
                if (n != null && n >= 0 && n < 601) {
                    int n2 = n;
                    for (String key : (List<String>) ListFactory.listOf(
                            new String[]{"role", "label", "states", "viewId", "inputLabel"})) {
                        Object value = fields.invoke(key);
                        Object[] array = value instanceof Object[] ? (Object[]) value : null;
                        if (array == null) {
                            return false;
                        }
                        // role, label and states must hold only Strings; viewId and inputLabel
                        // also allow null entries.
                        boolean required = Equality.areEqual(key, "role") || Equality.areEqual(key, "label")
                                || Equality.areEqual(key, "states");
                        if (array.length != n2) {
                            return false;
                        }
                        for (Object element : array) {
                            if (!(element instanceof String) && (element != null || required)) {
                                return false;
                            }
                        }
                    }
                    for (String key : (List<String>) ListFactory.listOf(new String[]{"flags", "region", "indent"})) {
                        Object value = fields.invoke(key);
                        int[] array = value instanceof int[] ? (int[]) value : null;
                        if (array == null || array.length != n2)
                            return false;
                    }
                    Object bounds = fields.invoke("bounds");
                    // bounds is flat with four ints per node, so n = 3 needs exactly 12 entries.
                    return bounds instanceof int[] && ((int[]) bounds).length == n2 * 4;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}
