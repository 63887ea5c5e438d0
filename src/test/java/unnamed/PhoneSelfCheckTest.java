package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** D6: the phone self-check of dsh/phone, from the channel call to the controller's reply. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSelfCheckTest {
    private Application app;
    private ChannelTester dart;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        PhoneControl.instance = null;
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, true).commit();
        dart = new ChannelTester(app, new KeepStateOwner());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityTracker.resumedActivities.add(activity);
        dart.engine.attachToActivity(activity);
    }

    @After
    public void tearDown() {
        ActivityTracker.resumedActivities.remove(activity);
    }

    @Test
    public void startWithoutAChannelIsRefusedAndFreesItsLease() {
        // Background mode is off, so no privileged channel can be borrowed.
        Map first = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1));
        assertEquals(false, first.get("accepted"));
        assertEquals("channelUnavailable", first.get("error"));
        // The lease went back: a second start is refused for the same reason, not as busy.
        Map second = (Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1, "profile", "targetC2"));
        assertEquals("channelUnavailable", second.get("error"));
        Map status = (Map) dart.call("dsh/phone", "phoneSelfCheckStatus", null);
        assertEquals(true, status.get("accepted"));
        assertNull(status.get("run"));
    }

    @Test
    public void argumentsMustHaveTheExactShape() {
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "phoneSelfCheckStatus", Map.of())).get("error"));
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1, "profile", "other"))).get("error"));
        assertEquals("invalidArguments",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1L))).get("error"));
        Map cancel = (Map) dart.call("dsh/phone", "cancelPhoneSelfCheck", Map.of("v", 1, "runHandle", "none"));
        assertEquals(false, cancel.get("accepted"));
    }

    @Test
    public void startNeedsTheAppInFrontAndPhoneControlOn() {
        ActivityTracker.resumedActivities.remove(activity);
        assertEquals("unavailable",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
        ActivityTracker.resumedActivities.add(activity);
        app.getSharedPreferences(PhoneControl.PREFS, 0).edit().putBoolean(PhoneControl.KEY_ENABLED, false).commit();
        assertEquals("phoneDisabled",
                ((Map) dart.call("dsh/phone", "startPhoneSelfCheck", Map.of("v", 1))).get("error"));
    }
}
