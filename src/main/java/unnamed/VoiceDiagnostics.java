package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;
import android.speech.SpeechRecognizer;
import android.util.Log;

/**
 * Describes the device's speech recognition setup and keeps its health: a failure of the system
 * recognizer marks the environment it happened in (preferences "voice_recognition_health", key
 * "failed_environment") until a recognition in the same environment succeeds. Each failure is kept
 * as a report (SpeechErrorParams: the environment with time, code, its name, stage and exception
 * type), the last few of them for the diagnostics snapshot.
 */
public final class VoiceDiagnostics {
    private static final String TAG = "DshVoice";
    private static final String PREFERENCES = "voice_recognition_health";
    private static final String FAILED_ENVIRONMENT = "failed_environment";
    private static final String RECENT_FAILURES = "recent_failures";
    /** How many failure reports the diagnostics snapshot keeps. */
    private static final int MAX_FAILURES = 5;

    /**
     * Guards the read-modify-write of the health preferences.
     */
    public static final Object healthLock = new Object();

    private VoiceDiagnostics() {
    }

    public static VoiceEnvironment detectEnvironment(Context context) {
        int sdk = Build.VERSION.SDK_INT;
        String defaultService = null;
        try {
            defaultService = Settings.Secure.getString(context.getContentResolver(), "voice_recognition_service");
        } catch (Throwable error) {
            Failures.B(error);
        }
        String servicePackage = null;
        if (defaultService != null) {
            ComponentName component = ComponentName.unflattenFromString(defaultService);
            servicePackage = component != null ? component.getPackageName() : null;
        }
        Long serviceVersion = null;
        Long serviceUpdatedAt = null;
        if (servicePackage != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(servicePackage, 0);
                serviceVersion = Long.valueOf(info.getLongVersionCode());
                serviceUpdatedAt = Long.valueOf(info.lastUpdateTime);
            } catch (Throwable error) {
                Failures.B(error);
            }
        }
        boolean recognizerAvailable;
        try {
            recognizerAvailable = SpeechRecognizer.isRecognitionAvailable(context);
        } catch (Throwable error) {
            recognizerAvailable = false;
        }
        Boolean onDeviceAvailable = null;
        if (sdk >= Build.VERSION_CODES.S) {
            try {
                onDeviceAvailable = Boolean.valueOf(SpeechRecognizer.isOnDeviceRecognitionAvailable(context));
            } catch (Throwable error) {
                onDeviceAvailable = null;
            }
        }
        return new VoiceEnvironment(sdk, defaultService, servicePackage, serviceVersion, serviceUpdatedAt, recognizerAvailable, onDeviceAvailable);
    }

    /**
     * Reports a failure of a voice stage ("start", "stop", "listen", "record"): logs it and keeps
     * its report. A failure of the recognizer stages marks the environment as failed; a microphone
     * failure ("record") says nothing about the recognizer.
     */
    public static void report(Context context, VoiceEnvironment environment, int code, String stage, Throwable error) {
        java.util.LinkedHashMap report;
        try {
            report = SpeechErrorParams.buildErrorParams(environment, code, stage, System.currentTimeMillis(),
                    error == null ? null : error.getClass().getName());
        } catch (java.io.IOException e) {
            report = environment.toParameters();
        }
        Log.w(TAG, "voice failure " + report, error);
        String key = stage.equals("record") ? null : environment.fingerprintHash();
        synchronized (healthLock) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            java.util.List failures = new java.util.ArrayList(recentFailures(context));
            failures.add(report);
            while (failures.size() > MAX_FAILURES) {
                failures.remove(0);
            }
            SharedPreferences.Editor editor = preferences.edit().putString(RECENT_FAILURES, JsonCodec.encode(failures));
            if (key != null) {
                editor.putString(FAILED_ENVIRONMENT, key);
            }
            editor.apply();
        }
    }

    /**
     * The reports of the last failures, oldest first, for the diagnostics snapshot.
     */
    public static java.util.List recentFailures(Context context) {
        synchronized (healthLock) {
            String stored = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(RECENT_FAILURES, null);
            return stored == null ? java.util.Collections.emptyList() : (java.util.List) JsonCodec.decode(stored);
        }
    }

    /**
     * True when the system recognizer has failed in this very environment and has not succeeded
     * since.
     */
    public static boolean isSystemUnreliable(Context context, VoiceEnvironment environment) {
        String key = environment.fingerprintHash();
        if (key == null) {
            return false;
        }
        synchronized (healthLock) {
            SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
            return key.equals(preferences.getString(FAILED_ENVIRONMENT, null));
        }
    }
}
