/*
 * Translates shortcut and overlay actions into one ENTRY intent for MainActivity. The incoming
 * action is mapped to a kind string, and the input that kind needs is checked: a reminder key for
 * companion_task and a cache file for screenshot. Selected extras and a token are then copied onto
 * the new intent. A reminder is reported as opened only after startActivity returns. Intents whose
 * pet_generation does not match the current owner token are dropped before any of this runs.
 */
package io.github.taldafen.dsh_app.shortcuts;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.companion.CompanionReminderReceiver;

import java.io.File;
import java.util.concurrent.ExecutorService;

import unnamed.CleanupTask;
import unnamed.PetOverlayController;
import unnamed.ReminderKey;
import unnamed.ScreenshotCapture;
import unnamed.ScreenshotFiles;
import unnamed.ShortcutsPlugin;
import unnamed.StringUtils;
import unnamed.Equality;
import unnamed.UriParser;

public final class EntryActivity extends Activity {
    public static final int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An intent from another pet generation is dropped; a screenshot path it carried is
        // handed to a background task together with the cache directory.
        if (this.getIntent().hasExtra("pet_generation")) {
            String generation = this.getIntent().getStringExtra("pet_generation");
            // A present but null pet_generation extra counts as unclaimed, the same as a
            // mismatching one.
            boolean claimed = generation != null && generation.equals(PetOverlayController.windowSlots.ownerToken());
            if (!claimed) {
                if (Equality.areEqual(this.getIntent().getAction(), "io.github.taldafen.dsh_app.action.SCREENSHOT")) {
                    String path = this.getIntent().getStringExtra("screenshot_path");
                    if (path != null) {
                        File cacheDir = this.getApplicationContext().getCacheDir();
                        ((ExecutorService) ScreenshotCapture.workerHandler.getValue()).execute(new CleanupTask(cacheDir, path, 21));
                    }
                }
                this.finish();
                return;
            }
        }
        // Each known action maps to one kind. A null or unknown action leaves kind null, which
        // still permits a plain launch for OPEN_APP further down.
        String rawAction = this.getIntent().getAction();
        String kind;
        if (rawAction != null) {
            switch (rawAction) {
                case "io.github.taldafen.dsh_app.action.SCREENSHOT": {
                    kind = "screenshot";
                    break;
                }
                case "io.github.taldafen.dsh_app.action.VOICE_INPUT": {
                    kind = "voice";
                    break;
                }
                case "io.github.taldafen.dsh_app.action.NEW_CHAT": {
                    kind = "new";
                    break;
                }
                case "io.github.taldafen.dsh_app.action.OPEN_CHAT": {
                    kind = "chat";
                    break;
                }
                case "io.github.taldafen.dsh_app.action.COMPANION_ASSISTANT": {
                    kind = "companion_assistant";
                    break;
                }
                case "io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK": {
                    kind = "companion_task";
                    break;
                }
                default:
                    kind = null;
            }
        } else {
            kind = null;
        }
        ReminderKey reminder = null;
        if (Equality.areEqual(kind, "companion_task")) {
            // A companion task is not opened when the activity is being recreated or was launched
            // from the recent-apps list. This keeps the same reminder intent from being acted on
            // again.
            if (savedInstanceState != null || (this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
                this.finish();
                return;
            }
            // A data URI from which no "open" key can be parsed ends the activity without
            // launching anything.
            reminder = UriParser.parseKey(this.getIntent().getData(), "open");
            if (reminder == null) {
                this.finish();
                return;
            }
        }
        File image = null;
        if (Equality.areEqual(kind, "screenshot")) {
            // A screenshot entry needs findScreenshot to resolve the path against the cache
            // directory. If it returns null, nothing is launched.
            image = ScreenshotFiles.findScreenshot(this.getCacheDir(), this.getIntent().getStringExtra("screenshot_path"));
            if (image == null) {
                this.finish();
                return;
            }
        }
        // OPEN_APP has no kind, so it gets a bare MainActivity intent with no ENTRY action and no
        // extras.
        boolean launch = kind != null || Equality.areEqual(this.getIntent().getAction(), "io.github.taldafen.dsh_app.action.OPEN_APP");
        if (launch) {
            Intent intent = new Intent(this, MainActivity.class);
            if (kind != null) {
                intent.setAction("io.github.taldafen.dsh_app.action.ENTRY");
                intent.putExtra("io.github.taldafen.dsh_app.entry.KIND", kind);
                // The task id and revision are copied only for companion_task, since reminder
                // stays null for every other kind.
                if (reminder != null) {
                    intent.putExtra("io.github.taldafen.dsh_app.entry.TASK", reminder.taskId);
                    intent.putExtra("io.github.taldafen.dsh_app.entry.TASK_REV", reminder.revision);
                }
                if (image != null) intent.putExtra("io.github.taldafen.dsh_app.entry.PATH", image.getPath());
                if (kind.equals("companion_assistant")) {
                    // ASSIST_RETURN defaults to false when the caller did not set it.
                    intent.putExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE", this.getIntent().getStringExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE"));
                    intent.putExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", this.getIntent().getBooleanExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", false));
                }
                // Session and host are copied only when present, so MainActivity can tell an
                // absent value from an empty one.
                String session = this.getIntent().getStringExtra("session_id");
                if (session != null) intent.putExtra("io.github.taldafen.dsh_app.entry.SESSION", session);
                String host = this.getIntent().getStringExtra("host");
                if (host != null) intent.putExtra("io.github.taldafen.dsh_app.entry.HOST", host);
                // Text is forwarded only for intents carrying pet_generation, which by this point
                // matched the owner token. It is passed through StringUtils.truncate with 4000.
                if (this.getIntent().hasExtra("pet_generation")) {
                    String text = this.getIntent().getStringExtra("text");
                    if (text != null) intent.putExtra("io.github.taldafen.dsh_app.entry.TEXT", StringUtils.truncate(4000, text));
                }
                // Every ENTRY intent carries the value from ShortcutsPlugin.lazyExtraKey, cast to
                // String.
                Object token = ShortcutsPlugin.lazyExtraKey.getValue();
                intent.putExtra("io.github.taldafen.dsh_app.entry.TOKEN", (String) token);
            }
            // These flags bring an existing MainActivity to the top instead of stacking a new one.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // A launch failure is swallowed. The activity still finishes, and in that case no
            // reminder broadcast is sent.
            try {
                this.startActivity(intent);
                // Only a successful launch marks the reminder as opened.
                if (reminder != null) {
                    this.sendBroadcast(new Intent(this, CompanionReminderReceiver.class).setAction("io.github.taldafen.dsh_app.companion.REMINDER_OPENED").setData(reminder.toUri("open")));
                }
            } catch (Exception launchError) {
            }
        }
        this.finish();
        this.overridePendingTransition(0, 0);
    }
}
