package io.github.taldafen.dsh_app.companion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
