package unnamed;

import kotlin.collections.EmptyList;

import android.os.Trace;

import java.util.Arrays;

public final class CameraLifecycleBinder {
    public static final CameraLifecycleBinder DEFAULT = new CameraLifecycleBinder(new cm0(1));

    public final cm0 coordinator;

    public CameraLifecycleBinder(cm0 coordinator) {
        this.coordinator = coordinator;
    }

    public bf1 bindToLifecycle(
        mf1 owner,
        ir useCaseGroup,
        jj3... cameraFeatureTypes
    ) {
        cm0 ownerCoordinator = coordinator;
        // The varargs array is copied so that later changes by the caller cannot affect this bind.
        jj3[] features = Arrays.copyOf(cameraFeatureTypes, cameraFeatureTypes.length);
        Trace.beginSection(ql5.c("CX:bindToLifecycle"));
        try {
            ct cameraX = (ct) ownerCoordinator.e;
            int mode = 0;
            if (cameraX != null) {
                bp system = cameraX.g;
                if (system == null) {
                    throw new IllegalStateException("CameraX not initialized yet.");
                }
                so state = system.e;
                // The mode is read under state.b. If cameraX is null, mode stays 0 and binding
                // proceeds.
                synchronized (state.b) {
                    mode = state.e;
                }
            }
            // Mode 2 rejects single-camera binding until unbindAll() is called.
            if (mode == 2) {
                throw new UnsupportedOperationException(
                    "bindToLifecycle for single camera is not supported in concurrent camera mode, call" +
                    " unbindAll() first"
                );
            }
            cm0.b(ownerCoordinator, 1);
            if0 config = new if0(q9.l(features), EmptyList.INSTANCE);
            return cm0.c(ownerCoordinator, owner, useCaseGroup, config);
        } finally {
            // The trace section is ended even when a check above throws.
            Trace.endSection();
        }
    }
}
