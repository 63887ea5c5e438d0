/*
 * Turns the activity results of a file picker (request code 20304) and a save dialog (request code
 * 20305) into a success, a cancellation or an error for the pending result callback. Successful
 * results are handed, together with this delegate, to PickResultProcessor or FileSaveTask on the
 * IO dispatcher. When no callback is pending, the picker branch restores a request saved through
 * FilePickerLostData and flags restorePending. The outcome is then written to the
 * "flutter_file_picker_lost_data" preferences instead of to a callback. finishWithResult and
 * finishWithError hide the loading indicator, drop the saved pending request and reset the
 * per-request fields.
 */
package unnamed;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class FilePickerDelegate implements ActivityResultListener {
    public final Activity activity;
    public String dialogType;
    public byte[] fileBytes;
    public String fileName;
    public String filePath;
    public boolean pickerFlag;
    /**
     * Extra per-request data passed to PickResultProcessor; it is restored from a lost request and
     * set to null when a request finishes normally.
     */
    public HashMap metadata;
    /**
     * While this sink is null, notifyLoading posts nothing.
     */
    public EventSink3 options;
    /**
     * Callback for the current request. Null means no caller is waiting, which switches both
     * finish methods to the lost-data path whenever restorePending is set.
     */
    public ResultCallback5 result;
    /**
     * Passed to PickResultProcessor, and restored from a lost request when no callback is pending.
     */
    public int requestType;
    public ArrayList selectedFiles;

    public FilePickerDelegate(Activity activity) {
        activity.getClass();
        this.activity = activity;
        this.result = null;
    }

    @Override // unnamed.ActivityResultListener
    public final boolean onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 20304) {
            // Without a callback, the request details must come from the saved request. The
            // restorePending flag is set under the FilePickerLostData lock, so the finish methods
            // later store the outcome in preferences. If nothing was saved, the method returns
            // false and the result stays unhandled here.
            if (this.result == null) {
                FilePickerLostData companionHelper = FilePickerLostData.INSTANCE;
                Context applicationContext = this.activity.getApplicationContext();
                applicationContext.getClass();
                PickRequest lostRequest;
                synchronized (companionHelper) {
                    lostRequest = FilePickerLostData.retrieveLostPickRequest(applicationContext);
                    if (lostRequest == null) {
                        lostRequest = null;
                    } else {
                        FilePickerLostData.restorePending = true;
                    }
                }
                if (lostRequest == null) {
                    return false;
                }
                this.dialogType = lostRequest.dialogType;
                this.requestType = lostRequest.requestType;
                this.metadata = lostRequest.metadata;
            }
            ResultAction.Companion.getClass();
            // Result code -1 (RESULT_OK) delivers, 0 (RESULT_CANCELED) cancels, and any other code
            // fails. For example, code 1 ends with "unknown_result" and the message "The picker
            // ended with result code 1.".
            ResultAction resultAction = resultCode == -1 ? ResultAction.DELIVER : resultCode == 0 ? ResultAction.CANCEL : ResultAction.FAIL;
            switch (resultAction) {
                case DELIVER: {
                    // Shows the loading indicator before the IO work starts. A null dialogType is
                    // passed to the processor as an empty string.
                    notifyLoading(true);
                    Activity activity = this.activity;
                    int type = this.requestType;
                    String str = this.dialogType;
                    if (str == null) {
                        str = "";
                    }
                    HashMap hashMap = this.metadata;
                    activity.getClass();
                    // The processing runs in a fresh IO scope, and the method returns true at
                    // once, before any result exists.
                    BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PickResultProcessor(intent, this, hashMap, activity, type, str, null));
                    return true;
                }
                case CANCEL:
                    // A cancellation reaches the caller as success(null), not as an error.
                    finishWithResult(null);
                    return true;
                case FAIL:
                    finishWithError("unknown_result", "The picker ended with result code " + resultCode + ".");
                    return true;
                default:
                    Logger3.noBranchMatched();
                    return false;
            }
        }
        // The save dialog delivers only when the result is OK and the intent carries a destination
        // URI. An OK result without a URI falls to FAIL, not CANCEL.
        if (requestCode == 20305) {
            Uri data;
            if (intent != null) {
                data = intent.getData();
            } else {
                data = null;
            }
            ResultActionCompanion companion = ResultAction.Companion;
            boolean hasLocation = data != null;
            companion.getClass();
            // Example: resultCode -1 with a null intent fails with "The save dialog ended without
            // a location, with result code -1.".
            ResultAction resultAction = resultCode == -1 && hasLocation ? ResultAction.DELIVER : resultCode == 0 ? ResultAction.CANCEL : ResultAction.FAIL;
            switch (resultAction) {
                case DELIVER: {
                    data.getClass();
                    notifyLoading(true);
                    // Unlike the picker branch, this branch does no lost-request restore, so the
                    // save task works only with the state already held by this instance.
                    BuildersKt.async(CoroutineScopeKt.CoroutineScope(Dispatchers.getIO()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new FileSaveTask(this, data));
                    return true;
                }
                case CANCEL:
                    finishWithResult(null);
                    return true;
                case FAIL:
                    finishWithError("unknown_result", "The save dialog ended without a location, with result code " + resultCode + ".");
                    return true;
                default:
                    Logger3.noBranchMatched();
                    return false;
            }
        }
        return false;
    }

    public final void notifyLoading(boolean loading) {
        // Sends no progress events without a sink or for "dir" dialogs. Posting to the main looper
        // makes CallbackTask run on the main thread, even when the call comes from IO work.
        if (this.options == null || Equality.areEqual(this.dialogType, "dir")) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new CallbackTask(this, loading, 1));
    }

    public final void finishWithError(String errorCode, String errorMessage) {
        // The whole body is wrapped so that any throwable, including the checked JSONException
        // that JSONObject.put declares, is rethrown unchecked.
        try {
            notifyLoading(false);
            Context applicationContext = this.activity.getApplicationContext();
            // The lost-data path runs only when no callback is pending and a restore was flagged.
            // Otherwise the code falls through to the normal ending below.
            if (this.result == null) {
                FilePickerLostData companionHelper = FilePickerLostData.INSTANCE;
                boolean z = false;
                synchronized (companionHelper) {
                    if (FilePickerLostData.restorePending) {
                        z = true;
                    }
                }
                if (z) {
                    applicationContext.getClass();
                    synchronized (companionHelper) {
                        // The error is stored as JSON with errorCode and errorMessage under
                        // "lost_result", and "pending_request" is removed in the same edit.
                        String jSONObject = new JSONObject().put("errorCode", errorCode).put("errorMessage", errorMessage).toString();
                        jSONObject.getClass();
                        applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit().putString("lost_result", jSONObject).remove("pending_request").apply();
                        FilePickerLostData.restorePending = false;
                        // A caller that already asked for the lost result and parked its callback
                        // in messageConverter is answered now. The field is cleared first, so that
                        // callback is answered only once.
                        ResultCallback5 resultDispatcher = FilePickerLostData.messageConverter;
                        if (resultDispatcher != null) {
                            FilePickerLostData.messageConverter = null;
                            resultDispatcher.success(FilePickerLostData.retrieveLostResult(applicationContext));
                        }
                    }
                    // This return skips the reset of the per-request fields below.
                    return;
                }
            }
            applicationContext.getClass();
            // Normal ending: the saved request is dropped, and the error is reported to the
            // callback if there is one. Without a callback, the error is discarded and only the
            // fields are reset.
            applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit().remove("pending_request").apply();
            ResultCallback5 pendingResult = this.result;
            if (pendingResult != null) {
                pendingResult.error(errorCode, errorMessage, null);
            }
            this.result = null;
            this.fileBytes = null;
            this.fileName = null;
            this.filePath = null;
            this.metadata = null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final void finishWithResult(Serializable serializable) {
        notifyLoading(false);
        Context applicationContext = this.activity.getApplicationContext();
        if (this.result == null) {
            FilePickerLostData companionHelper = FilePickerLostData.INSTANCE;
            boolean restorePending;
            synchronized (companionHelper) {
                restorePending = FilePickerLostData.restorePending;
            }
            if (restorePending) {
                // Only the PickedFile elements of an ArrayList result are persisted. For example,
                // a list of two PickedFiles and one String saves the two files. A String or null
                // result stores nothing and only clears the pending request.
                ArrayList arrayList = serializable instanceof ArrayList ? (ArrayList) serializable : null;
                ArrayList pickedFiles;
                if (arrayList != null) {
                    pickedFiles = new ArrayList();
                    for (Object obj : arrayList) {
                        if (obj instanceof PickedFile) {
                            pickedFiles.add(obj);
                        }
                    }
                } else {
                    pickedFiles = null;
                }
                applicationContext.getClass();
                synchronized (companionHelper) {
                    if (pickedFiles != null) {
                        FilePickerLostData.saveLostResult(applicationContext, pickedFiles);
                    } else {
                        applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit().remove("pending_request").apply();
                    }
                    FilePickerLostData.restorePending = false;
                    ResultCallback5 resultDispatcher = FilePickerLostData.messageConverter;
                    if (resultDispatcher != null) {
                        FilePickerLostData.messageConverter = null;
                        resultDispatcher.success(FilePickerLostData.retrieveLostResult(applicationContext));
                    }
                }
                return;
            }
        }
        applicationContext.getClass();
        applicationContext.getSharedPreferences("flutter_file_picker_lost_data", Context.MODE_PRIVATE).edit().remove("pending_request").apply();
        ResultCallback5 pendingResult = this.result;
        if (pendingResult != null) {
            // A String result is passed through unchanged. An ArrayList becomes a list of
            // PickedFile maps built with toMap, skipping other elements. Anything else, including
            // null, gives success(null).
            Serializable response = serializable instanceof String ? serializable : null;
            if (response == null) {
                ArrayList arrayList2 = serializable instanceof ArrayList ? (ArrayList) serializable : null;
                if (arrayList2 != null) {
                    ArrayList fileMaps = new ArrayList();
                    for (Object obj2 : arrayList2) {
                        PickedFile pickedFile = obj2 instanceof PickedFile ? (PickedFile) obj2 : null;
                        HashMap fileMap = pickedFile != null ? pickedFile.toMap() : null;
                        if (fileMap != null) {
                            fileMaps.add(fileMap);
                        }
                    }
                    response = fileMaps;
                } else {
                    response = null;
                }
            }
            pendingResult.success(response);
        }
        // The callback and file data are cleared so the next request starts clean; dialogType and
        // requestType are kept.
        this.result = null;
        this.fileBytes = null;
        this.fileName = null;
        this.filePath = null;
        this.metadata = null;
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
