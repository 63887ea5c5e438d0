/*
 * Runs one of three background jobs, chosen by kind, on whatever thread executes this Runnable,
 * and always hands results back by posting to a main-thread handler. Kind 0 forwards a lost camera
 * buffer to a wrapped capture callback. Kind 1 appends a diagnostic evidence record to a file
 * store and replies with whether the id had been marked unavailable. Any other kind prepares a
 * privileged self-update, asks for confirmation, installs it if confirmed, and replies with a
 * status map. The four object fields mean different things for each kind, so the constructor
 * arguments must match the kind's casts in run.
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.view.Surface;

import io.github.taldafen.dsh_app.update.privileged.PreparedSelfUpdate;
import io.github.taldafen.dsh_app.update.privileged.PrivilegedSelfUpdater;
import io.github.taldafen.dsh_app.update.privileged.SelfUpdateException;

import java.io.File;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.Result;

public final class BackgroundTask2 implements Runnable {
    public final Object callback;
    public final Object first;
    public final int kind;
    public final Object second;
    public final Object third;
    public final long timestamp;

    /**
     * The kind argument selects the branch in run; for kinds 1 and above, resultCallback7 lands in
     * the callback field and is cast back to ResultCallback5 there.
     */
    public BackgroundTask2(Object obj, Object obj2, Object obj3, long j, ResultCallback5 resultCallback7, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
        this.timestamp = j;
        this.callback = resultCallback7;
    }

    public final void run() {
        int i = this.kind;
        long j = this.timestamp;
        Object obj = this.callback;
        Object obj2 = this.second;
        Object obj3 = this.third;
        Object obj4 = this.first;
        switch (i) {
            case 0:
                CaptureCallbackWrapper captureCallbackWrapper = (CaptureCallbackWrapper) obj4;
                // The camera constructor below stores the Surface in the callback field, so obj is
                // the surface here rather than a result callback.
                captureCallbackWrapper.callback.onCaptureBufferLost((CameraCaptureSession) obj2, (CaptureRequest) obj3, (Surface) obj, j);
                return;
            case 1:
                String str = (String) obj4;
                Context context = (Context) obj2;
                Map map = (Map) obj3;
                ResultCallback5 resultCallback7 = (ResultCallback5) obj;
                Object result;
                try {
                    boolean removed;
                    // The append and the removal from unavailableIds happen under the same lock,
                    // so no other holder of evidenceLock sees one without the other.
                    synchronized (DiagnosticEvidence.evidenceLock) {
                        new EvidenceStore(new File(context.getNoBackupFilesDir(), "diagnostic-evidence")).append(j, str, map);
                        removed = DiagnosticEvidence.unavailableIds.remove(str);
                    }
                    // The success value is true only when the id was present in unavailableIds and
                    // has now been removed.
                    result = Result.constructor_impl(removed);
                } catch (Throwable th) {
                    result = Failures.createFailure(th);
                }
                // On a failed append, the id goes back into unavailableIds, so the set still holds
                // it even if the removal had already run.
                if (Result.isFailure_impl(result)) {
                    DiagnosticEvidence.unavailableIds.add(str);
                }
                // The reply is posted whether the result is a success or a failure, so the
                // callback always runs on the main handler's thread.
                DiagnosticEvidence.mainHandler.post(new ResultReplier(result, resultCallback7, 0));
                return;
            default:
                PrivilegedSelfUpdater privilegedSelfUpdater = (PrivilegedSelfUpdater) obj4;
                PrivilegedInstallRequest request = (PrivilegedInstallRequest) obj2;
                SelfUpdatePlugin selfUpdatePlugin = (SelfUpdatePlugin) obj3;
                AtomicBoolean atomicBoolean = selfUpdatePlugin.selfUpdateBusy;
                ResultCallback5 resultCallback72 = (ResultCallback5) obj;
                // Becomes true once the update was confirmed and handed to the installer.
                boolean z2 = false;
                Map map3;
                try {
                    try {
                        // The prepared update is closed on both the normal and the throwing path
                        // below, through close or closeResource.
                        PreparedSelfUpdate prepare = privilegedSelfUpdater.prepare(request.path, request.sha256, request.versionCode, request.backend, request.port);
                        try {
                            Context context2 = selfUpdatePlugin.appContext;
                            if (context2 == null) {
                                Objects2.throwUninitializedProperty("appContext");
                                throw null;
                            }
                            // Builds the confirmation text from a string resource, filled with the
                            // backend, uid, version name, version code and hash of the prepared
                            // update.
                            String formattedString = LocaleUtils.getFormattedString(context2, 2131624392, prepare.getBackend(), prepare.getUid(), prepare.getVersionName(), prepare.getVersionCode(), prepare.getSha256());
                            MultiPurposeHelper multiPurposeHelper = selfUpdatePlugin.eventDispatcher;
                            // A false return from the confirmation is reported as declined, with
                            // submitted and outcomeUnknown both false, and install is never
                            // called.
                            if (!multiPurposeHelper.runOnMainThread(2131624393, formattedString, 2131624391, new EpochMatchCheck(selfUpdatePlugin, j, 1))) {
                                map3 = MapUtils.mapOf(new ObjectPair("status", "aborted"), new ObjectPair("errorCode", "declined"), new ObjectPair("submitted", Boolean.FALSE), new ObjectPair("outcomeUnknown", Boolean.FALSE));
                            } else {
                                z2 = true;
                                map3 = privilegedSelfUpdater.install(prepare);
                            }
                        } catch (Throwable th) {
                            Closeables.closeResource(prepare, th);
                            throw th;
                        }
                        prepare.close();
                    } catch (Exception e) {
                        // A SelfUpdateException keeps its own code; any other exception becomes
                        // outcomeUnknown once the update has been handed to the installer, and
                        // unavailable before that.
                        if (e instanceof SelfUpdateException) {
                            map3 = SelfUpdatePlugin.buildStatusMap(((SelfUpdateException) e).getCode(), z2);
                        } else {
                            map3 = SelfUpdatePlugin.buildStatusMap(z2 ? "outcomeUnknown" : "unavailable", z2);
                        }
                    }
                } catch (Throwable th2) {
                    // The busy flag is cleared even when an Error escapes, but in that case no
                    // reply is posted to the callback.
                    atomicBoolean.set(false);
                    throw th2;
                }
                atomicBoolean.set(false);
                // The same j given to the confirmation check is passed back with the status map to
                // the main-thread reply.
                selfUpdatePlugin.mainHandler.post(new SuccessCallbackRunnable(selfUpdatePlugin, j, resultCallback72, map3, 2));
                return;
        }
    }

    /**
     * Builds a kind 0 task; the Surface goes into the callback field and the frame number into
     * timestamp.
     */
    public BackgroundTask2(CaptureCallbackWrapper captureCallbackWrapper, CameraCaptureSession cameraCaptureSession, CaptureRequest captureRequest, Surface surface, long j) {
        this.kind = 0;
        this.first = captureCallbackWrapper;
        this.second = cameraCaptureSession;
        this.third = captureRequest;
        this.callback = surface;
        this.timestamp = j;
    }
}
