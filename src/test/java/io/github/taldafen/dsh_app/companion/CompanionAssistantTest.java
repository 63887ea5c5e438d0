package io.github.taldafen.dsh_app.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.assist.AssistContent;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.AttributionSource;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.service.voice.VoiceInteractionSession;
import android.speech.IRecognitionListener;
import android.speech.RecognitionService;
import android.speech.SpeechRecognizer;

import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowVoiceInteractionSession;

import io.github.taldafen.dsh_app.MainActivity;

import unnamed.FlutterEngineCache;
import unnamed.MethodCall;
import unnamed.SpeechServiceResolver;
import unnamed.StandardMethodCodec;

@RunWith(RobolectricTestRunner.class)
public class CompanionAssistantTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void assistFromTheLockScreenUnlocksThenOpensTheCompanionAssistant() {
        // The system asks the assistant service to start from the keyguard.
        CompanionAssistantService service = Robolectric.buildService(CompanionAssistantService.class).create().get();
        service.onLaunchVoiceAssistFromKeyguard();
        Intent unlock = shadowOf(app).getNextStartedActivity();
        assertEquals(CompanionAssistantUnlockActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue((unlock.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        KeyguardManager keyguard = app.getSystemService(KeyguardManager.class);
        shadowOf(keyguard).setKeyguardLocked(true);
        CompanionAssistantUnlockActivity activity = Robolectric.buildActivity(CompanionAssistantUnlockActivity.class, unlock).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(activity).getShowWhenLocked());
        // Nothing opens until the user unlocks.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(keyguard).setKeyguardLocked(false);

        Intent entry = shadowOf(activity).getNextStartedActivity();
        assertEquals("io.github.taldafen.dsh_app.action.COMPANION_ASSISTANT", entry.getAction());
        assertEquals("io.github.taldafen.dsh_app.shortcuts.EntryActivity", entry.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    // A session of the session service, as the system creates and shows it over the given app.
    private VoiceInteractionSession showOver(String pkg, int flags) {
        CompanionAssistantSessionService service = Robolectric.buildService(CompanionAssistantSessionService.class).create().get();
        VoiceInteractionSession session = service.onNewSession(null);
        ((ShadowVoiceInteractionSession) Shadow.extract(session)).create();
        Bundle args = new Bundle();
        args.putParcelableArrayList("android.service.voice.FOREGROUND_ACTIVITIES",
                new ArrayList<>(java.util.List.of(new ComponentName(pkg, pkg + ".Main"))));
        session.onShow(args, flags);
        return session;
    }

    @Test
    public void assistantSessionOpensTheCompanionAssistantAndCloses() {
        VoiceInteractionSession session = showOver("org.example.reader", 0);
        ShadowVoiceInteractionSession shadow = Shadow.extract(session);
        Intent entry = shadow.getLastAssistantActivityIntent();
        assertEquals("io.github.taldafen.dsh_app.action.COMPANION_ASSISTANT", entry.getAction());
        assertEquals("io.github.taldafen.dsh_app.shortcuts.EntryActivity", entry.getComponent().getClassName());
        // Called over another app, the assistant goes back to it; no page was shared.
        assertTrue(entry.getBooleanExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", false));
        assertNull(entry.getStringExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE"));
        assertTrue(shadow.isFinishing());
    }

    /** The companion's page sharing, as the Dart side sets it on dsh/host of MainActivity's engine. */
    private static void sharePage(boolean share) {
        FlutterEngineCache.getInstance().put("dsh-main", null);
        Robolectric.buildActivity(MainActivity.class).setup();
        FlutterEngineCache.getInstance().get("dsh-main").getDartExecutor().send("dsh/host",
                StandardMethodCodec.INSTANCE.encodeMethodCall(new MethodCall("configureCompanionAssistantPage", share)), bytes -> { });
    }

    @Test
    public void withPageSharingTheSessionWaitsForTheAssistDataAndHandsItsPageOn() throws Exception {
        sharePage(true);
        SpeechServiceResolver.serviceCache = null;
        VoiceInteractionSession session = showOver("org.example.reader", VoiceInteractionSession.SHOW_WITH_ASSIST);
        ShadowVoiceInteractionSession shadow = Shadow.extract(session);
        assertNull(shadow.getLastAssistantActivityIntent());

        AssistContent content = new AssistContent();
        content.setWebUri(Uri.parse("https://example.org/story"));
        Constructor<VoiceInteractionSession.AssistState> state = VoiceInteractionSession.AssistState.class.getDeclaredConstructor(
                VoiceInteractionSession.ActivityId.class, Bundle.class, AssistStructure.class, AssistContent.class, int.class, int.class);
        state.setAccessible(true);
        session.onHandleAssist(state.newInstance(null, new Bundle(), null, content, 0, 1));

        Intent entry = shadow.getLastAssistantActivityIntent();
        assertEquals(SpeechServiceResolver.serviceCache.key, entry.getStringExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE"));
        Map page = (Map) SpeechServiceResolver.serviceCache.page;
        assertEquals("org.example.reader", page.get("app"));
        assertEquals("https://example.org/story", page.get("url"));
        assertTrue(shadow.isFinishing());
        // Opened over this app itself, there is nothing to return to.
        sharePage(false);
        Intent own = ((ShadowVoiceInteractionSession) Shadow.extract(showOver(app.getPackageName(), 0))).getLastAssistantActivityIntent();
        assertFalse(own.getBooleanExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", true));
        SpeechServiceResolver.serviceCache = null;
    }

    // The callback the system hands the recognition service; what reaches its listener is kept.
    private static RecognitionService.Callback callbackInto(RecognitionService service, List<String> heard) throws Exception {
        IRecognitionListener listener = (IRecognitionListener) Proxy.newProxyInstance(IRecognitionListener.class.getClassLoader(),
                new Class<?>[]{IRecognitionListener.class}, (proxy, method, args) -> {
                    heard.add(method.getName() + (args == null ? "" : " " + (args[0] instanceof Bundle
                            ? ((Bundle) args[0]).getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION) : args[0])));
                    return null;
                });
        Constructor<RecognitionService.Callback> make = RecognitionService.Callback.class.getDeclaredConstructor(
                RecognitionService.class, IRecognitionListener.class, AttributionSource.class);
        make.setAccessible(true);
        return make.newInstance(service, listener, new AttributionSource.Builder(1000).build());
    }

    @Test
    public void recognitionIsHandedToTheSystemRecognizerAndItsResultsComeBack() throws Exception {
        CompanionAssistantRecognitionService service = Robolectric.buildService(CompanionAssistantRecognitionService.class).create().get();
        List<String> heard = new ArrayList<>();
        // No recognizer outside this app: the caller hears a client error.
        service.onStartListening(new Intent(), callbackInto(service, heard));
        assertEquals(List.of("onError " + SpeechRecognizer.ERROR_CLIENT), heard);
        assertNull(service.recognizer);

        ResolveInfo system = new ResolveInfo();
        system.serviceInfo = new ServiceInfo();
        system.serviceInfo.packageName = "com.example.speech";
        system.serviceInfo.name = "com.example.speech.Recognizer";
        system.serviceInfo.applicationInfo = new ApplicationInfo();
        system.serviceInfo.applicationInfo.packageName = "com.example.speech";
        system.serviceInfo.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.speech.RecognitionService"), system);
        heard.clear();
        Intent request = new Intent().putExtra("android.speech.extra.LANGUAGE", "fr-FR");
        service.onStartListening(request, callbackInto(service, heard));
        SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        assertEquals(recognizer, service.recognizer);
        assertEquals("fr-FR", shadowOf(recognizer).getLastRecognizerIntent().getStringExtra("android.speech.extra.LANGUAGE"));
        Bundle results = new Bundle();
        results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(List.of("bonjour")));
        shadowOf(recognizer).triggerOnResults(results);
        assertEquals(List.of("onResults [bonjour]"), heard);

        // Cancelling lets the delegate go.
        service.onCancel(callbackInto(service, heard));
        assertNull(service.recognizer);
        assertTrue(shadowOf(recognizer).isDestroyed());
    }
}
