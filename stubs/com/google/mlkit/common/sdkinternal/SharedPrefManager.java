// Stand-in for ML Kit's SharedPrefManager (com.google.mlkit:common, not served): ML Kit's own
// shared preferences: the SDK instance id and each remote model's download/first-use times.
package com.google.mlkit.common.sdkinternal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.mlkit.common.model.RemoteModel;

import java.util.UUID;

public class SharedPrefManager {
    private final SharedPreferences preferences;

    public SharedPrefManager(Context context) {
        this.preferences = context.getSharedPreferences("com.google.mlkit.internal", Context.MODE_PRIVATE);
    }

    /** A random id made once and kept for the installation. */
    public synchronized String getMlSdkInstanceId() {
        String id = preferences.getString("ml_sdk_instance_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("ml_sdk_instance_id", id).apply();
        }
        return id;
    }

    public synchronized long getModelDownloadBeginTimeMs(RemoteModel remoteModel) {
        return preferences.getLong("downloading_begin_time_" + remoteModel.getModelNameForBackend(), 0);
    }

    public synchronized long getModelFirstUseTimeMs(RemoteModel remoteModel) {
        return preferences.getLong("model_first_use_time_" + remoteModel.getModelNameForBackend(), 0);
    }

    public synchronized void setModelFirstUseTimeMs(RemoteModel remoteModel, long timeMs) {
        preferences.edit().putLong("model_first_use_time_" + remoteModel.getModelNameForBackend(), timeMs).apply();
    }
}
