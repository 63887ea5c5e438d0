package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import io.github.taldafen.dsh_app.runtime.DshService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** C4: the skills.* calls of dsh/phone, run by the runtime over the skill store on disk. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSkillsTest {
    private static final String BODY = "---\nname: phone-send-note\ndescription: \"Sends a note\"\n"
            + "when-to-use: \"When a note must go out\"\ndisplay: \"Send note\"\napps: [\"com.example.notes\"]\n"
            + "source: written\nstate: active\ndisable-model-invocation: true\nuser-invocable: false\n---\n"
            + "## Entry\nOpen Notes.\n## Steps\nTap Send.\n## Pitfalls\nNone.\n## Success criteria\nThe note is sent.\n"
            + "## When to hand off\nA login is asked for.\n";

    private Application app;
    private ChannelTester dart;
    private File record;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        DshRuntime.instance = null;
        // Android always gives the app a native library directory; the runtime's launch may name it.
        app.getApplicationInfo().nativeLibraryDir = new File(app.getFilesDir().getParentFile(), "lib").getAbsolutePath();
        dart = new ChannelTester();
        // The shipped runtime installed; its skill home and the app's record of one written skill.
        assertNull(dart.call("dsh/runtime", "install", null));
        File skillDir = new File(app.getFilesDir(), "runtime/rootfs/root/.dsh/skills/phone-send-note");
        skillDir.mkdirs();
        Files.write(new File(skillDir, "SKILL.md").toPath(), BODY.getBytes(StandardCharsets.UTF_8));
        File records = new File(app.getFilesDir(), "phone-skills/records");
        records.mkdirs();
        record = new File(records, "phone-send-note.json");
        JSONObject status = new JSONObject().put("state", "active").put("uses", 0).put("recent", new org.json.JSONArray())
                .put("proven", false).put("scored", new org.json.JSONArray()).put("needsRelearn", false).put("scoringVersion", 1);
        JSONObject json = new JSONObject().put("body", BODY).put("status", status).put("updated", 1)
                .put("versions", new org.json.JSONArray());
        Files.write(record.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    @After
    public void tearDown() throws Exception {
        DshRuntime runtime = DshRuntime.instance;
        if (runtime != null && runtime.launcher != null && runtime.launcher.process != null) {
            runtime.launcher.process.destroyForcibly().waitFor();
            // The runtime takes the exit on a thread of its own (onExit drops its launcher, under its
            // lock); until it has, it would make itself the runtime of the next test, for these files.
            ChannelTester.await(() -> {
                synchronized (runtime) {
                    return runtime.launcher == null;
                }
            });
        }
        DshRuntime.instance = null;
        PhoneControl.instance = null;
        DshService.isRunning = false;
    }

    @Test
    public void listGetAndDeleteASavedSkill() throws Exception {
        Map listed = (Map) dart.call("dsh/phone", "skills.list", null);
        assertEquals(true, listed.get("learn"));
        Map skill = (Map) ((List) listed.get("skills")).get(0);
        assertEquals("phone-send-note", skill.get("name"));
        assertEquals("active", skill.get("state"));
        assertEquals(List.of("com.example.notes"), skill.get("apps"));

        Map got = (Map) dart.call("dsh/phone", "skills.get", Map.of("name", "phone-send-note"));
        assertEquals("Send note", got.get("display"));

        // Deleting the installed skill archives its SKILL.md and takes its directory away.
        assertEquals(Map.of(), dart.call("dsh/phone", "skills.delete", Map.of("name", "phone-send-note")));
        File skills = new File(app.getFilesDir(), "runtime/rootfs/root/.dsh/skills");
        assertFalse(new File(skills, "phone-send-note").exists());
        File[] archived = new File(skills, ".archive/phone-send-note").listFiles();
        assertEquals(1, archived.length);
        String text = new String(Files.readAllBytes(archived[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(text, text.startsWith("---\nname: phone-send-note\ndescription: "));
        assertTrue(text.contains("user-invocable: true\n---\n## Entry\nOpen Notes."));
    }

    @Test
    public void removingTheScriptArchivesTheCurrentBodyAsNewestWhenFiveVersionsAreKept() throws Exception {
        // The record keeps a replay script and five older versions, newest first.
        JSONObject json = new JSONObject(new String(Files.readAllBytes(record.toPath()), StandardCharsets.UTF_8)).put("script", new JSONObject());
        for (int at = 5; at >= 1; at--) {
            json.getJSONArray("versions").put(new JSONObject().put("at", at).put("body", BODY));
        }
        Files.write(record.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        Files.write(new File(app.getFilesDir(), "runtime/rootfs/root/.dsh/skills/phone-send-note/script.json").toPath(), "{}".getBytes(StandardCharsets.UTF_8));

        List history = (List) ((Map) dart.call("dsh/phone", "skills.removeScript", Map.of("name", "phone-send-note"))).get("history");
        assertEquals(5, history.size());
        assertTrue(history.toString(), ((Number) history.get(0)).longValue() > 5L);
    }

    @Test
    public void aSkillBundleIsInspectedInItsOrderUpToTheRoute() throws Exception {
        // The runtime is started through DshService; the app's activity is in front.
        assertNull(dart.call("dsh/runtime", "start", Map.of()));
        Intent start;
        while (!(start = shadowOf(app).getNextStartedService()).getAction().endsWith(".START")) {
        }
        Robolectric.buildService(DshService.class, start).create().startCommand(0, 1);
        DshRuntime runtime = DshRuntime.instance;
        long end = System.currentTimeMillis() + 60000;
        while (runtime.phase != PluginState.RUNNING && runtime.phase != PluginState.ERROR && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertEquals(PluginState.RUNNING, runtime.phase);
        String id = "phone-task-0123456789abcdef0123456789abcdef";
        File bundle = new File(runtime.runtimeInstall().rootfsDir, "skills/" + id);
        bundle.mkdirs();
        byte[] skill = BODY.getBytes(StandardCharsets.UTF_8);
        byte[] route = "{\"steps\":[]}".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(bundle, "SKILL.md").toPath(), skill);
        Files.write(new File(bundle, "route.json").toPath(), route);
        Files.write(new File(bundle, "revision.json").toPath(), new JSONObject().put("schema", 1)
                .put("bundleRevision", "fedcba9876543210fedcba9876543210").put("draftRevision", 1)
                .put("skillSha256", SkillBundleVerifier.sha256Hex(skill)).put("routeSha256", SkillBundleVerifier.sha256Hex(route))
                .toString().getBytes(StandardCharsets.UTF_8));
        // Sizes, UTF-8, manifest and digests pass; this build accepts no route.
        assertEquals(Map.of("kind", "rejected", "reason", "route"), dart.call("dsh/phone", "inspectSkillReplay", Map.of("skillId", id)));
        Files.write(new File(bundle, "SKILL.md").toPath(), "changed".getBytes(StandardCharsets.UTF_8));
        assertEquals(Map.of("kind", "rejected", "reason", "integrity"), dart.call("dsh/phone", "inspectSkillReplay", Map.of("skillId", id)));
        assertEquals(Map.of("kind", "rejected", "reason", "invalid"), dart.call("dsh/phone", "inspectSkillReplay", Map.of("skillId", "phone-send-note")));
    }

    @Test
    public void learningIsTurnedOffAndBadCallsAreRefused() {
        assertEquals(Map.of("learn", false), dart.call("dsh/phone", "skills.setLearn", Map.of("on", false)));
        assertFalse(app.getSharedPreferences(PhoneControl.PREFS, 0).getBoolean("learnPhoneSkills", true));
        assertEquals(false, ((Map) dart.call("dsh/phone", "skills.list", null)).get("learn"));

        assertEquals(Map.of("error", "failed", "detail", "invalid: on"), dart.call("dsh/phone", "skills.setLearn", Map.of("on", "true")));
        assertEquals(Map.of("error", "invalid", "detail", "arguments"), dart.call("dsh/phone", "skills.get", List.of("x")));
        Map missing = (Map) dart.call("dsh/phone", "skills.get", Map.of("name", "phone-other"));
        assertEquals("failed", missing.get("error"));
        assertTrue(record.exists());
    }

    @Test
    public void aSkillWithNoEarlierVersionIsNotRestored() {
        assertEquals(Map.of("error", "failed", "detail", "invalid: There is no previous version."),
                dart.call("dsh/phone", "skills.restore", Map.of("name", "phone-send-note")));
    }
}
