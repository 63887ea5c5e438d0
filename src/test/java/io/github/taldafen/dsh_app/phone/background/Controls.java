package io.github.taldafen.dsh_app.phone.background;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import io.github.taldafen.dsh_app.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FlutterEngine;
import unnamed.FlutterEngineCache;
import unnamed.FlutterException;
import unnamed.MethodCall;
import unnamed.PhoneControl;
import unnamed.StandardMethodCodec;

/**
 * Test support: a new BackgroundControl for each test's application, the dsh/phone plug-in on an engine
 * (calls through its messenger, as the Dart side makes them), and blocking calls off the main thread.
 */
final class Controls {
    private Controls() {
    }

    /** BackgroundControl is one per process; each Robolectric test has its own application. */
    static BackgroundControl fresh(Context context) throws Exception {
        Field instance = BackgroundControl.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        return BackgroundControl.Companion.get(context);
    }

    /** Runs a blocking call on a worker while the main looper keeps running, as on a device. */
    static <T> T offMain(Callable<T> call) throws Exception {
        ExecutorService worker = Executors.newSingleThreadExecutor();
        try {
            Future<T> result = worker.submit(call);
            long deadline = System.currentTimeMillis() + 20_000;
            while (!result.isDone() && System.currentTimeMillis() < deadline) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(5);
            }
            return result.get(1, TimeUnit.SECONDS);
        } finally {
            worker.shutdownNow();
        }
    }

    /** Waits (running the main looper) until the condition holds. */
    static void await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** MainActivity's engine dsh-main (launched as a launcher would), with its dsh/phone plug-in on a new phone control. */
    static FlutterEngine phonePlugin(Context context) throws Exception {
        fresh(context);
        PhoneControl.instance = null;
        FlutterEngineCache.getInstance().put("dsh-main", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        return FlutterEngineCache.getInstance().get("dsh-main");
    }

    /** A dsh/phone call through the engine's messenger; its reply (a FlutterException for an error). */
    static Object call(FlutterEngine engine, String method, Object args) throws InterruptedException {
        Object[] reply = {null};
        engine.getDartExecutor().send("dsh/phone",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall(method, args)), bytes -> reply[0] = bytes);
        await(() -> reply[0] != null);
        try {
            return StandardMethodCodec.INSTANCE.decodeEnvelope((java.nio.ByteBuffer) reply[0]);
        } catch (FlutterException e) {
            return e;
        }
    }

    static final String NOTES = "com.example.notes";

    /** Installs the notes app (NotesActivity, exported, as a launcher activity), as a user's install does. */
    static void installNotes(Context context) {
        android.content.pm.PackageInfo notes = new android.content.pm.PackageInfo();
        notes.packageName = NOTES;
        notes.applicationInfo = new android.content.pm.ApplicationInfo();
        notes.applicationInfo.packageName = NOTES;
        notes.applicationInfo.uid = 10321;
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).installPackage(notes);
        android.content.ComponentName component = new android.content.ComponentName(NOTES, NotesActivity.class.getName());
        // A launcher activity is exported, so a launch can name the app that handles it.
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addActivityIfNotPresent(component).exported = true;
        android.content.IntentFilter launcher = new android.content.IntentFilter(android.content.Intent.ACTION_MAIN);
        launcher.addCategory(android.content.Intent.CATEGORY_LAUNCHER);
        org.robolectric.Shadows.shadowOf(context.getPackageManager()).addIntentFilterForActivity(component, launcher);
    }

    /** Starts the notes activity the last launch asked for, as the system does. */
    static NotesActivity startedNotes(Context context) {
        org.robolectric.shadows.ShadowActivity.IntentForResult started =
                org.robolectric.Shadows.shadowOf((android.app.Application) context.getApplicationContext()).getNextStartedActivityForResult();
        return Robolectric.buildActivity(NotesActivity.class, started.intent, started.options).setup().get();
    }

}
