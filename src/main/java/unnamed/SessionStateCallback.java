/*
 * Receives camera2 session state changes and forwards each one to LifecycleListener. Every
 * callback first wraps the native session into one cached CameraDeviceSession, a high-speed
 * variant for constrained sessions, and passes the listener that wrapper. onConfigured,
 * onConfigureFailed and onClosed share the pending SessionCloser, so it completes at most once.
 * When a CameraCaptureHelper is present, it is told about configuration and closing. For the
 * ready, active and queue-empty events, the helper's registered StateCallbacks are called with the
 * helper's own wrapped session.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraConstrainedHighSpeedCaptureSession;
import android.os.Handler;

import java.util.List;

public final class SessionStateCallback extends CameraCaptureSession.StateCallback {
    public final CameraDeviceHandle request;
    public final LifecycleListener listener;
    public final ListenerRegistry executor;
    public final CameraCaptureHelper callbacks;
    public final Handler handler;
    /**
     * Holds the SessionCloser until the first terminal-style callback takes it with
     * getAndSet(null), so complete runs at most once even if configure-failed is followed by
     * closed.
     */
    public final AtomicValue pendingCloser;
    /**
     * Holds the single CameraDeviceSession wrapper that all callbacks share; sessionFor fills it
     * once by compare-and-set.
     */
    public final AtomicValue cachedSession;

    public SessionStateCallback(
            CameraDeviceHandle request,
            LifecycleListener listener,
            SessionCloser sessionCloser,
            ListenerRegistry executor,
            CameraCaptureHelper callbacks,
            Handler handler
    ) {
        this.request = request;
        this.listener = listener;
        this.executor = executor;
        this.callbacks = callbacks;
        this.handler = handler;
        this.pendingCloser = BufferFactory.create(sessionCloser);
        this.cachedSession = BufferFactory.create(null);
    }

    /**
     * Returns the cached wrapper or builds one. A ConstrainedHighSpeedSession is built for
     * constrained high-speed sessions, otherwise a CaptureSessionAdapter, both with the given
     * executor and this handler.
     */
    public final CameraDeviceSession sessionFor(
            CameraCaptureSession nativeSession,
            ListenerRegistry executor
    ) {
        CameraDeviceSession wrapper = (CameraDeviceSession) this.cachedSession.value;
        if (wrapper != null) return wrapper;

        CaptureSessionAdapter candidate;
        if (nativeSession instanceof CameraConstrainedHighSpeedCaptureSession) {
            candidate = new ConstrainedHighSpeedSession(
                    this.request,
                    (CameraConstrainedHighSpeedCaptureSession) nativeSession,
                    executor,
                    this.handler
            );
        } else {
            candidate = new CaptureSessionAdapter(
                    this.request,
                    nativeSession,
                    executor,
                    this.handler
            );
        }

        // When two callbacks race, only the first candidate is stored. The other discards its own
        // and returns the stored one, so every callback sees the same wrapper.
        if (this.cachedSession.compareAndSet(null, candidate)) {
            return candidate;
        }

        return (CameraDeviceSession) this.cachedSession.value;
    }

    @Override
    public final void onConfigured(CameraCaptureSession session) {
        CameraDeviceSession wrapper = sessionFor(session, this.executor);
        this.listener.onPause(wrapper);

        AtomicValue closer = this.pendingCloser;
        SessionCloser closeable = (SessionCloser) AtomicValue.VALUE_UPDATER.getAndSet(closer, null);
        if (closeable != null) {
            closeable.complete();
        }

        if (this.callbacks != null) {
            this.callbacks.notifyConfigured(this.request.camera);
        }
    }

    @Override
    public final void onConfigureFailed(CameraCaptureSession session) {
        CameraDeviceSession wrapper = sessionFor(session, this.executor);
        this.listener.onResume(wrapper);

        AtomicValue closer = this.pendingCloser;
        SessionCloser closeable = (SessionCloser) AtomicValue.VALUE_UPDATER.getAndSet(closer, null);
        if (closeable != null) {
            closeable.complete();
        }

        // release runs after the closer is completed, in the same order onClosed uses.
        this.listener.release();
        if (this.callbacks != null) {
            this.callbacks.notifyConfigureFailed(this.request.camera);
        }
    }

    @Override
    public final void onReady(CameraCaptureSession session) {
        // The first call only makes sure the wrapper exists; the second returns the same cached
        // object.
        sessionFor(session, this.executor);
        this.listener.onStart(sessionFor(session, this.executor));

        if (this.callbacks != null) {
            // getClass() throws NullPointerException when request.camera is null, before any
            // callback is replayed.
            this.request.camera.getClass();

            WrappedCaptureSession original = (WrappedCaptureSession) this.callbacks.primary;
            AtomicValue listeners = (AtomicValue) this.callbacks.secondary;

            // Each registered StateCallback receives the WrappedCaptureSession held in
            // callbacks.primary, not the native session passed to this method.
            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) listeners.value) {
                callback.onReady(original);
            }
        }
    }

    @Override
    public final void onActive(CameraCaptureSession session) {
        sessionFor(session, this.executor);
        this.listener.onAttach(sessionFor(session, this.executor));

        if (this.callbacks != null) {
            this.request.camera.getClass();

            WrappedCaptureSession original = (WrappedCaptureSession) this.callbacks.primary;
            AtomicValue listeners = (AtomicValue) this.callbacks.secondary;

            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) listeners.value) {
                callback.onActive(original);
            }
        }
    }

    @Override
    public final void onCaptureQueueEmpty(CameraCaptureSession session) {
        sessionFor(session, this.executor);
        this.listener.onStop(sessionFor(session, this.executor));

        if (this.callbacks != null) {
            this.request.camera.getClass();

            WrappedCaptureSession original = (WrappedCaptureSession) this.callbacks.primary;
            AtomicValue listeners = (AtomicValue) this.callbacks.secondary;

            for (CameraCaptureSession.StateCallback callback : (List<CameraCaptureSession.StateCallback>) listeners.value) {
                callback.onCaptureQueueEmpty(original);
            }
        }
    }

    @Override
    public final void onClosed(CameraCaptureSession session) {
        sessionFor(session, this.executor);
        this.listener.onDetach(sessionFor(session, this.executor));

        AtomicValue closer = this.pendingCloser;
        SessionCloser closeable = (SessionCloser) AtomicValue.VALUE_UPDATER.getAndSet(closer, null);
        if (closeable != null) {
            closeable.complete();
        }

        this.listener.release();
        if (this.callbacks != null) {
            this.callbacks.notifyClosed(this.request.camera);
        }
    }
}
