/*
 * Gathers the app and device details that ML Kit model download events carry and posts those
 * events to a worker thread. The constructor records package name and app version, schedules two
 * background tasks on MLTaskExecutor, the second built from SharedPrefManager and used as the
 * instance id source, and looks up a module version for the "common" key in the optional module
 * map. reportDownloadFailure and reportDownloadStatus build DownloadEventOptions and hand them,
 * with the callback registry and model, to a ModelDispatchTask. createMetricsContext fills a
 * SettingsSource with these details plus a process-wide cached list of system locale tags.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.LocaleList;

import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

public final class RemoteModelManager {
	/**
	 * Maps an optional module name to a package name; the constructor looks up "common" in it.
	 */
	public static final ModuleNameMap optionalModuleNames = ModuleNameMap.create(1,
			new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
	public final Task initTask;
	public final String packageName;
	public final String appVersion;
	public final String commonModule;
	public final int moduleVersion;
	public final SharedPrefManager sharedPrefManager;
	public final CompositeEventListener callbacks;
	/**
	 * Language tags are built once per process and shared by all instances; guarded by the class
	 * lock.
	 */
	public static TagArrayList languageTagCache;
	public final Task instanceIdTask;

	public RemoteModelManager(Context context, SharedPrefManager sharedPrefManager, CompositeEventListener callbacks) {
		new HashMap();
		new HashMap();
		this.packageName = context.getPackageName();
		this.appVersion = CommonUtils.getAppVersion(context);
		this.sharedPrefManager = sharedPrefManager;
		this.callbacks = callbacks;
		TelemetrySetup.prepare();
		this.commonModule = "common";
		// Both tasks run on MLTaskExecutor, so the constructor does not wait for them.
		this.initTask = MLTaskExecutor.getInstance().scheduleCallable(new ResultCallable(2, this));
		MLTaskExecutor executor = MLTaskExecutor.getInstance();
		Objects.requireNonNull(sharedPrefManager);
		this.instanceIdTask = executor.scheduleCallable(new SharedPrefCallable(sharedPrefManager, 1));
		ModuleNameMap optionalModuleNames = RemoteModelManager.optionalModuleNames;
		// Stays -1 when the map has no "common" entry.
		int manifestVersion = -1;
		if (optionalModuleNames.containsKey("common")) {
			manifestVersion = ResourceLookup.getVersion(context, (String) optionalModuleNames.get("common"), false);
		}
		this.moduleVersion = manifestVersion;
	}

	/**
	 * Reports a failed download: status FAILED, error DOWNLOAD_FAILED, failure code i, with
	 * presence bits 1 and 4 set, dispatched on the worker thread. A null model type is logged
	 * through Logger4 and nothing is sent.
	 */
	public final void reportDownloadFailure(CallbackRegistry callbackRegistry, RemoteModel remoteModel, int i) {
		DownloadEventBuilder builder = DownloadEventOptions.builder();
		builder.preknown = false;
		builder.presentFields |= 1;
		ModelType modelType = remoteModel.getModelType();
		if (modelType != null) {
			builder.modelType = modelType;
			ModelDownloadStatus failed = ModelDownloadStatus.FAILED;
			if (failed != null) {
				builder.downloadStatus = failed;
				ModelErrorCode downloadFailed = ModelErrorCode.DOWNLOAD_FAILED;
				if (downloadFailed != null) {
					builder.errorCode = downloadFailed;
					builder.failureCode = i;
					builder.presentFields = 4 | builder.presentFields;
					DownloadEventOptions options = builder.build();
					MLTaskExecutor.workerThreadExecutor().execute(new ModelDispatchTask(this, callbackRegistry, options, remoteModel, 3));
				} else Logger4.reportNull("Null errorCode");
			} else Logger4.reportNull("Null downloadStatus");
		} else Logger4.reportNull("Null modelType");
	}

	/**
	 * Same dispatch path with the caller's values; a null model type, error code or status is
	 * logged and the event is dropped. Only bit 1 is set, so no failure code is present.
	 */
	public final void reportDownloadStatus(CallbackRegistry callbackRegistry, RemoteModel remoteModel, ModelErrorCode errorCode, boolean preknown, ModelType modelType, ModelDownloadStatus downloadStatus) {
		DownloadEventBuilder builder = DownloadEventOptions.builder();
		builder.preknown = preknown;
		builder.presentFields = 1 | builder.presentFields;
		if (modelType != null) {
			builder.modelType = modelType;
			if (errorCode != null) {
				builder.errorCode = errorCode;
				if (downloadStatus != null) {
					builder.downloadStatus = downloadStatus;
					DownloadEventOptions options = builder.build();
					MLTaskExecutor.workerThreadExecutor().execute(new ModelDispatchTask(this, callbackRegistry, options, remoteModel, 3));
				} else Logger4.reportNull("Null downloadStatus");
			} else Logger4.reportNull("Null errorCode");
		} else Logger4.reportNull("Null modelType");
	}

	/**
	 * Combines the app details, the cached locale tags, the given model hash and id, and the
	 * instance id into one SettingsSource.
	 */
	public final SettingsSource createMetricsContext(String modelHash, String modelId) {
		SettingsSource builder = new SettingsSource();
		builder.appName = packageName;
		builder.appVersion = appVersion;
		TagArrayList cachedLanguageTags;
		synchronized (RemoteModelManager.class) {
			cachedLanguageTags = languageTagCache;
			if (cachedLanguageTags == null) {
				LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
				LocaleWrapper localeListCompat = new LocaleWrapper(new LocaleListHolder(localeList));
				Object[] objArr = new Object[4];
				int i = 0;
				int i2 = 0;
				// Collects one tag per system locale into an array that starts with 4 slots; with
				// 5 locales the fifth tag finds length 4 < 5 and the array grows through
				// ArrayCapacity. i2 counts the filled slots, so TagArrayList sees only those.
				while (i < localeListCompat.delegate.locales.size()) {
					String languageTagFromLocale = CommonUtils.languageTagFromLocale(localeListCompat.delegate.locales.get(i));
					// getClass throws NullPointerException for a null tag.
					languageTagFromLocale.getClass();
					i2++;
					int length = objArr.length;
					if (length < i2) {
						objArr = Arrays.copyOf(objArr, ArrayCapacity.growCapacity(length, i2));
					}
					objArr[i2 - 1] = languageTagFromLocale;
					i++;
				}
				cachedLanguageTags = TagArrayList.of(objArr, i2);
				languageTagCache = cachedLanguageTags;
			}
		}
		builder.languages = cachedLanguageTags;
		builder.enabled = true;
		builder.modelHash = modelHash;
		builder.modelId = modelId;
		// Falls back to getMlSdkInstanceId() when instanceIdTask has not succeeded.
		builder.instanceId = this.instanceIdTask.isSuccessful() ? (String) this.instanceIdTask.getResult() : this.sharedPrefManager.getMlSdkInstanceId();
		builder.versionCode = 10;
		builder.moduleVersion = this.moduleVersion;
		return builder;
	}
}
