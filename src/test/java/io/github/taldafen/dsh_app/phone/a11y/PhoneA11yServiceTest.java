package io.github.taldafen.dsh_app.phone.a11y;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.accessibilityservice.InputMethod;
import android.app.Activity;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import io.github.taldafen.dsh_app.R;
import unnamed.FocusState;
import unnamed.OverlayController;
import unnamed.PollOutcome;
import unnamed.PresenceState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAccessibilityService;

@RunWith(RobolectricTestRunner.class)
public class PhoneA11yServiceTest {

    @Test
    public void readsAnActivitysViewsAndActsOnThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout screen = new LinearLayout(activity);
        EditText field = new EditText(activity);
        Button send = new Button(activity);
        send.setText("Send");
        List<String> clicked = new ArrayList<>();
        send.setOnClickListener(v -> clicked.add(field.getText().toString()));
        screen.addView(field);
        screen.addView(send);
        activity.setContentView(screen);

        ServiceController<PhoneA11yService> controller = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = controller.get();
        service.onServiceConnected();
        assertSame(service, PhoneA11yService.instance);
        // The screen the service reads is the activity's view tree; its node actions reach the views.
        AccessibilityNodeInfo root = AccessibilityNodeInfo.obtain(screen);
        AccessibilityNodeInfo fieldNode = AccessibilityNodeInfo.obtain(field);
        fieldNode.setEditable(true);
        AccessibilityNodeInfo sendNode = AccessibilityNodeInfo.obtain(send);
        sendNode.setText("Send");
        sendNode.setClickable(true);
        shadowOf(root).addChild(fieldNode);
        shadowOf(root).addChild(sendNode);
        shadowOf(service).setRootInActiveWindow(root);
        shadowOf(fieldNode).setOnPerformActionListener((action, arguments) -> {
            field.setText(arguments.getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE));
            return action == AccessibilityNodeInfo.ACTION_SET_TEXT;
        });
        shadowOf(sendNode).setOnPerformActionListener((action, arguments) -> send.performClick());

        assertEquals(3, service.readNodes().size());
        AccessibilityNodeInfo found = service.findNodeByText("Send");
        assertNotNull(found);
        assertTrue(service.typeText(fieldNode, "hello"));
        assertTrue(service.click(found));
        assertEquals(List.of("hello"), clicked);

        assertTrue(service.globalAction(AccessibilityService.GLOBAL_ACTION_BACK));
        assertEquals(List.of(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).getGlobalActionsPerformed());
        // On the main thread a gesture is answered as soon as the system takes it.
        assertTrue(service.swipe(100f, 800f, 100f, 200f, 300L, 1000L));
        List<ShadowAccessibilityService.GestureDispatch> gestures = shadowOf(service).getGesturesDispatched();
        assertEquals(1, gestures.size());
        assertEquals(300L, gestures.get(0).description().getStroke(0).getDuration());

        controller.destroy();
        assertNull(PhoneA11yService.instance);
    }

    @Test
    public void aRefusedGestureIsAFailedTap() {
        PhoneA11yService service = Robolectric.buildService(PhoneA11yService.class).create().get();
        shadowOf(service).setCanDispatchGestures(false);
        assertEquals(false, service.tap(10f, 10f, 1L, 1000L));
    }

    @Test
    public void itsInputMethodRecordsTheEditorFocusedInAnotherAppAndItsSelection() {
        ServiceController<PhoneA11yService> controller = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = controller.get();
        service.onServiceConnected();
        // The service's flags ask the system for an input method, which it creates through the service.
        int flags = service.getResources().getInteger(R.integer.accessibility_flags);
        assertTrue((flags & AccessibilityServiceInfo.FLAG_INPUT_METHOD_EDITOR) != 0);
        InputMethod ime = service.onCreateInputMethod();

        // A field of another app takes focus, then its selection moves over typed text.
        EditorInfo editor = new EditorInfo();
        editor.packageName = "com.example.chat";
        editor.fieldId = 42;
        editor.inputType = InputType.TYPE_CLASS_TEXT;
        editor.initialSelStart = 3;
        editor.initialSelEnd = 3;
        ime.onStartInput(editor, false);
        FocusState started = (FocusState) service.editorState.inputSnapshot;
        assertEquals("com.example.chat", started.match.packageName);
        assertEquals(42, started.match.fieldId);
        assertEquals(3, started.selectionStart);
        assertEquals(0L, started.version);
        assertEquals(PresenceState.UNKNOWN, started.presence);
        ime.onUpdateSelection(3, 3, 5, 5, 0, 5);
        FocusState moved = (FocusState) service.editorState.inputSnapshot;
        assertEquals(started.sequence, moved.sequence);
        assertEquals(1L, moved.version);
        assertEquals(5, moved.selectionEnd);
        assertEquals(PresenceState.PRESENT, moved.presence);

        // A newer input method replaces it: the old one's calls change nothing any more.
        InputMethod newer = service.onCreateInputMethod();
        assertNull(service.editorState.inputSnapshot);
        ime.onStartInput(editor, false);
        assertNull(service.editorState.inputSnapshot);
        newer.onStartInput(editor, false);
        assertEquals(started.sequence + 1, ((FocusState) service.editorState.inputSnapshot).sequence);
        newer.onFinishInput();
        assertNull(service.editorState.inputSnapshot);
        controller.destroy();
    }

    @Test
    public void theHandOffCardWaitsForTheUserToContinue() throws Exception {
        ServiceController<PhoneA11yService> controller = Robolectric.buildService(PhoneA11yService.class).create();
        PhoneA11yService service = controller.get();
        service.onServiceConnected();
        // The agent hands the screen to the user and waits on its own thread.
        PollOutcome[] outcome = new PollOutcome[1];
        Thread agent = new Thread(() -> outcome[0] = service.session.awaitHandoff("Sign in to your bank", 60000L, null));
        agent.start();
        org.robolectric.shadows.ShadowWindowManagerImpl windows = org.robolectric.shadow.api.Shadow.extract(
                service.getSystemService(android.view.WindowManager.class));
        String continueLabel = service.getString(R.string.overlay_continue);
        android.view.View button = null;
        for (long end = System.currentTimeMillis() + 5000; button == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            for (android.view.View window : windows.getViews()) {
                if (button == null && OverlayController.findViewWithText(window, "Sign in to your bank") != null) {
                    button = OverlayController.findViewWithText(window, continueLabel);
                }
            }
        }
        assertNotNull(button);
        // Taps are refused for a moment after the card shows, so the tap comes later.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        button.performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        agent.join(5000);
        assertEquals(PollOutcome.CONTINUE, outcome[0]);
        controller.destroy();
    }
}
