/*
 * Runnable whose taskType chooses one of five jobs, reading its four untyped payloads by casting
 * them inside run. Type 0 updates a countdown TextView and reposts itself every 500 ms for as long
 * as its permission request is still the active owner. The other types fill in a CallbackRegistry
 * for a RemoteModelManager: the event type goes into the registry's ModelEventBuilder and a
 * settings or metrics object goes into callbackMap, and then the registry is handed to the
 * manager's callbacks.onResult. The settings branches share one static language-tag list that is
 * built once under the RemoteModelManager class lock.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.LocaleList;
import android.os.SystemClock;
import android.widget.TextView;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import io.github.taldafen.dsh_app.R;

import java.util.Arrays;

public final class ModelDispatchTask implements Runnable {
    /**
     * Dispatch in run: 0 is the countdown, 1 builds settings, 2 builds a metrics context, 3 builds
     * a download event, and any other value, including negatives, takes the first settings branch.
     */
    public final int taskType;
    /**
     * Each payload slot is cast to a different type in each branch. A task built with the wrong
     * objects fails with ClassCastException when it runs.
     */
    public final Object payload0;
    public final Object payload1;
    public final Object payload2;
    public final Object payload3;

    public ModelDispatchTask(Object payload0, Object payload1, Object payload2, Object payload3, int taskType) {
        this.taskType = taskType;
        this.payload0 = payload0;
        this.payload1 = payload1;
        this.payload2 = payload2;
        this.payload3 = payload3;
    }

    @Override
    public final void run() {
        String str;
        int i = this.taskType;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        // Branch for any taskType outside 0 to 3. The path is used only when it is
                        // non-blank; it is first passed to ModelPaths.ensure and then becomes the
                        // model hash, and otherwise the hash is empty.
                        RemoteModelManager fetchRequest = (RemoteModelManager) this.payload0;
                        CallbackRegistry holder = (CallbackRegistry) this.payload1;
                        ModelEventType modelEvent = (ModelEventType) this.payload2;
                        String str11 = (String) this.payload3;
                        ((ModelEventBuilder) holder.listenerMap).payload = modelEvent;
                        CallbackRegistry lease = holder;
                        SettingsRecord mediaMetadata = (SettingsRecord) ((ModelEventBuilder) lease.listenerMap).record;
                        String str12;
                        if (mediaMetadata != null && !StringUtils.isBlank(str12 = mediaMetadata.path)) {
                            ModelPaths.ensure(str12);
                        } else {
                            str12 = "";
                        }
                        SettingsSource settingsSource2 = new SettingsSource();
                        settingsSource2.appName = fetchRequest.packageName;
                        settingsSource2.appVersion = fetchRequest.appVersion;
                        TagArrayList fetchLocales;
                        // Holding the class lock means concurrent tasks build the cache only once.
                        // Later runs reuse it, so locale changes made after the first build are
                        // not picked up.
                        synchronized (RemoteModelManager.class) {
                            fetchLocales = RemoteModelManager.languageTagCache;
                            if (fetchLocales == null) {
                                LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
                                LocaleWrapper wrapper = new LocaleWrapper(new LocaleListHolder(localeList));
                                // Tags go into a growable Object array with a starting capacity of
                                // 4 that is then wrapped as a TagArrayList.
                                Object[] tags = new Object[4];
                                int count = 0;
                                for (int index = 0; index < wrapper.delegate.locales.size(); index++) {
                                    String tag = CommonUtils.languageTagFromLocale(wrapper.delegate.locales.get(index));
                                    tag.getClass();
                                    int needed = count + 1;
                                    int length = tags.length;
                                    // grow the array by about half when full
                                    if (length < needed) {
                                        // When the array is full it grows by about half. For
                                        // example, length 4 and needed 5 give 4 + 2 + 1 = 7. The
                                        // highestOneBit fallback is used only if that is still too
                                        // small, and an overflow to a negative value is clamped to
                                        // Integer.MAX_VALUE.
                                        int newLength = length + (length >> 1) + 1;
                                        if (newLength < needed) {
                                            int highestOneBit = Integer.highestOneBit(count);
                                            newLength = highestOneBit + highestOneBit;
                                        }
                                        if (newLength < 0) {
                                            newLength = Integer.MAX_VALUE;
                                        }
                                        tags = Arrays.copyOf(tags, newLength);
                                    }
                                    tags[count] = tag;
                                    count = needed;
                                }
                                fetchLocales = TagArrayList.of(tags, count);
                                RemoteModelManager.languageTagCache = fetchLocales;
                            }
                        }
                        settingsSource2.languages = fetchLocales;
                        settingsSource2.enabled = Boolean.TRUE;
                        settingsSource2.modelHash = str12;
                        settingsSource2.modelId = str11;
                        // The instance id comes from the task only if it has finished
                        // successfully, and otherwise from the stored SharedPrefManager value.
                        settingsSource2.instanceId = fetchRequest.instanceIdTask.isSuccessful() ? (String) fetchRequest.instanceIdTask.getResult() : fetchRequest.sharedPrefManager.getMlSdkInstanceId();
                        // The version code is fixed at 10 in both settings branches.
                        settingsSource2.versionCode = 10;
                        int i4 = fetchRequest.moduleVersion;
                        settingsSource2.moduleVersion = i4;
                        lease.callbackMap = settingsSource2;
                        fetchRequest.callbacks.onResult(holder);
                        return;
                    }
                    // taskType 3 reports a download event. The event type is set to MODEL_DOWNLOAD
                    // whatever the payload holds.
                    RemoteModelManager reporter = (RemoteModelManager) this.payload0;
                    CallbackRegistry callbackRegistry = (CallbackRegistry) this.payload1;
                    DownloadEventOptions modelDownloadInfo = (DownloadEventOptions) this.payload2;
                    RemoteModel remoteModel = (RemoteModel) this.payload3;
                    ModelEventBuilder router = (ModelEventBuilder) callbackRegistry.listenerMap;
                    router.payload = ModelEventType.MODEL_DOWNLOAD;
                    // The init task's result is used only on success. Otherwise
                    // Schedulers.DEFAULT.compute is applied to commonModule to get the value.
                    if (reporter.initTask.isSuccessful()) {
                        str = (String) reporter.initTask.getResult();
                    } else {
                        String str2 = reporter.commonModule;
                        str = Schedulers.DEFAULT.compute(str2);
                    }
                    callbackRegistry.callbackMap = reporter.createMetricsContext("", str);
                    SharedPrefManager sharedPrefManager = reporter.sharedPrefManager;
                    ModelLogger logger = ModelLogger.logger;
                    ModelType modelType = modelDownloadInfo.modelType;
                    String modelHash = remoteModel.getModelHash();
                    ModelInfoHolder clientHandle = new ModelInfoHolder(24, false);
                    ModelDescriptor modelDescriptor = new ModelDescriptor();
                    modelDescriptor.name = remoteModel.getModelNameForBackend();
                    modelDescriptor.source = ModelSource.CLOUD;
                    // A null model hash is stored as an empty string.
                    modelDescriptor.hash = modelHash != null ? modelHash : "";
                    int ordinal = modelType.ordinal();
                    // The kind is chosen by the ModelType ordinal: 2 gives BASE_TRANSLATE, 4 gives
                    // CUSTOM, 5 gives BASE_DIGITAL_INK, and every other ordinal gives
                    // TYPE_UNKNOWN.
                    modelDescriptor.type = ordinal != 2
                            ? ordinal != 4 ? ordinal != 5 ? ModelKind.TYPE_UNKNOWN : ModelKind.BASE_DIGITAL_INK : ModelKind.CUSTOM
                            : ModelKind.BASE_TRANSLATE;
                    clientHandle.payload = new ModelPayload(modelDescriptor);
                    WrappedValue wrappedValue = new WrappedValue(clientHandle);
                    ModelEventBuilder commandRouter = new ModelEventBuilder();
                    commandRouter.result = modelDownloadInfo.errorCode;
                    commandRouter.label = modelDownloadInfo.downloadStatus;
                    commandRouter.retries = (long) modelDownloadInfo.failureCode;
                    commandRouter.record = wrappedValue;
                    // A begin time of 0 means none was recorded, so only an error is logged. The
                    // first-use time is written only when none is stored yet, so later events
                    // report the same interval from begin to first use.
                    if (modelDownloadInfo.hasFirstUse) {
                        long modelDownloadBeginTimeMs = sharedPrefManager.getModelDownloadBeginTimeMs(remoteModel);
                        if (modelDownloadBeginTimeMs == 0) {
                            logger.e("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                        } else {
                            long modelFirstUseTimeMs = sharedPrefManager.getModelFirstUseTimeMs(remoteModel);
                            if (modelFirstUseTimeMs == 0) {
                                modelFirstUseTimeMs = SystemClock.elapsedRealtime();
                                sharedPrefManager.setModelFirstUseTimeMs(remoteModel, modelFirstUseTimeMs);
                            }
                            // The mask clears the sign bit so the stored value is never negative.
                            // A difference of -1 would be stored as Long.MAX_VALUE.
                            commandRouter.payload = (modelFirstUseTimeMs - modelDownloadBeginTimeMs) & 0x7fffffffffffffffL;
                        }
                    }
                    if (modelDownloadInfo.hasElapsed) {
                        long modelDownloadBeginTimeMs2 = sharedPrefManager.getModelDownloadBeginTimeMs(remoteModel);
                        if (modelDownloadBeginTimeMs2 == 0) {
                            logger.e("RemoteModelUtils", "Model downloaded without its beginning time recorded.");
                        } else {
                            // Time from the recorded download start to now, masked the same way as
                            // the first-use interval.
                            commandRouter.elapsedMs = (SystemClock.elapsedRealtime() - modelDownloadBeginTimeMs2) & 0x7fffffffffffffffL;
                        }
                    }
                    router.result = new ModelResult(commandRouter);
                    reporter.callbacks.onResult(callbackRegistry);
                    return;
                }
                // taskType 2 only sets the event type and attaches a metrics context built from
                // the record's path, or an empty path, and the payload string.
                RemoteModelManager reporter2 = (RemoteModelManager) this.payload0;
                CallbackRegistry callbackRegistry2 = (CallbackRegistry) this.payload1;
                ModelEventType modelEventType = (ModelEventType) this.payload2;
                String str5 = (String) this.payload3;
                // getClass() throws NullPointerException on a null manager before the registry is
                // changed.
                reporter2.getClass();
                ModelEventBuilder router2 = (ModelEventBuilder) callbackRegistry2.listenerMap;
                router2.payload = modelEventType;
                SettingsRecord settingsRecord = (SettingsRecord) router2.record;
                String str6;
                if (settingsRecord == null || (str6 = settingsRecord.path) == null || str6.isEmpty()) {
                    str6 = "";
                }
                callbackRegistry2.callbackMap = reporter2.createMetricsContext(str6, str5);
                reporter2.callbacks.onResult(callbackRegistry2);
                return;
            }
            // taskType 1 is like the default branch, with three differences: an empty path, not a
            // blank one, falls back to "", ModelPaths.ensure is not called, and an empty tag list
            // becomes TagArrayList.EMPTY.
            RemoteModelManager modelRequest = (RemoteModelManager) this.payload0;
            CallbackRegistry callbackRegistry3 = (CallbackRegistry) this.payload1;
            ModelEventType modelValue = (ModelEventType) this.payload2;
            String str8 = (String) this.payload3;
            ModelEventBuilder styleAttributes = (ModelEventBuilder) callbackRegistry3.listenerMap;
            styleAttributes.payload = modelValue;
            SettingsRecord accountConfig = (SettingsRecord) styleAttributes.record;
            String str10;
            if (accountConfig != null) {
                str10 = accountConfig.path;
                if (str10 == null || str10.isEmpty()) {
                    str10 = "";
                }
            } else {
                str10 = "";
            }
            SettingsSource settingsSource = new SettingsSource();
            settingsSource.appName = modelRequest.packageName;
            settingsSource.appVersion = modelRequest.appVersion;
            TagArrayList requestLocales;
            synchronized (RemoteModelManager.class) {
                requestLocales = RemoteModelManager.languageTagCache;
                if (requestLocales == null) {
                    LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
                    LocaleWrapper wrapper = new LocaleWrapper(new LocaleListHolder(localeList));
                    Object[] tags = new Object[4];
                    int count = 0;
                    for (int index = 0; index < wrapper.delegate.locales.size(); index++) {
                        String tag = CommonUtils.languageTagFromLocale(wrapper.delegate.locales.get(index));
                        tag.getClass();
                        int needed = count + 1;
                        int length = tags.length;
                        // grow the array by about half when full
                        if (length < needed) {
                            int newLength = length + (length >> 1) + 1;
                            if (newLength < needed) {
                                int highestOneBit = Integer.highestOneBit(count);
                                newLength = highestOneBit + highestOneBit;
                            }
                            if (newLength < 0) {
                                newLength = Integer.MAX_VALUE;
                            }
                            tags = Arrays.copyOf(tags, newLength);
                        }
                        tags[count] = tag;
                        count = needed;
                    }
                    requestLocales = count == 0 ? TagArrayList.EMPTY : new TagArrayList(tags, count);
                    RemoteModelManager.languageTagCache = requestLocales;
                }
            }
            settingsSource.languages = requestLocales;
            settingsSource.enabled = Boolean.TRUE;
            settingsSource.modelHash = str10;
            settingsSource.modelId = str8;
            settingsSource.instanceId = modelRequest.instanceIdTask.isSuccessful() ? (String) modelRequest.instanceIdTask.getResult() : modelRequest.sharedPrefManager.getMlSdkInstanceId();
            settingsSource.versionCode = 10;
            int i3 = modelRequest.moduleVersion;
            settingsSource.moduleVersion = i3;
            callbackRegistry3.callbackMap = settingsSource;
            modelRequest.callbacks.onResult(callbackRegistry3);
        } else {
            // taskType 0 is the countdown. payload1 is the TextView, payload2 is the Context used
            // for the string, and payload3 is the Handler.
            PermissionRequest2 request = (PermissionRequest2) this.payload0;
            // Once the request stops being the active owner, the task neither updates the text nor
            // reposts, which ends the loop.
            if (request.manager.isActiveOwner(request)) {
                // Milliseconds are rounded up to whole seconds: 1001 gives 2, 1000 gives 1, and 0
                // gives 0.
                int f = (int) ((request.manager.remainingMillis() + 999) / 1000);
                ((TextView) this.payload1).setText(LocaleUtils.getFormattedString((Context) this.payload2, R.string.selfcheck_switch_crash_text_1_0, Integer.valueOf(f)));
                ((Handler) this.payload3).postDelayed(this, 500);
            }
        }
    }
}
