package io.github.taldafen.dsh_app.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.CompanionScreenBridge;

@RunWith(RobolectricTestRunner.class)
public class CompanionScreenProjectionTest {
    @Test
    public void aGrantedConsentStartsTheServiceForTheGenerationThatAsked() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(app, CompanionScreenProjectionActivity.class).putExtra("generation", 7L);
        ActivityController<CompanionScreenProjectionActivity> controller =
                Robolectric.buildActivity(CompanionScreenProjectionActivity.class, launch).create();
        ShadowActivity activity = shadowOf(controller.get());
        ShadowActivity.IntentForResult consent = activity.getNextStartedActivityForResult();
        assertNotNull(consent);

        activity.receiveResult(consent.intent, Activity.RESULT_OK, new Intent("consent"));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(CompanionScreenProjectionService.class.getName(), started.getComponent().getClassName());
        assertEquals(7L, started.getLongExtra("generation", -1L));
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void aConsentForAnOlderGenerationIsNotUsed() {
        Application app = RuntimeEnvironment.getApplication();
        long current = CompanionScreenBridge.storeFactory.open(app).generation;
        Intent start = new Intent(app, CompanionScreenProjectionService.class)
                .putExtra(CompanionScreenProjectionService.EXTRA_RESULT_CODE, Activity.RESULT_OK)
                .putExtra(CompanionScreenProjectionService.EXTRA_DATA, new Intent("consent"))
                .putExtra("generation", current + 1);
        ServiceController<CompanionScreenProjectionService> service =
                Robolectric.buildService(CompanionScreenProjectionService.class, start).create().startCommand(0, 1);

        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertNull(CompanionScreenProjectionService.current);
        assertEquals(false, service.get().isProjecting());
    }
}
