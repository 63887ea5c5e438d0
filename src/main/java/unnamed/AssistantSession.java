package unnamed;

import android.app.assist.AssistContent;
import android.app.assist.AssistStructure;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.service.voice.VoiceInteractionSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.UUID;

/**
 * The session of the default assistant: when shown, it opens the companion assistant in the app
 * (EntryActivity, action COMPANION_ASSISTANT) and closes itself. With page sharing on
 * (preferences "companion_assistant", "share_page") it first waits for the assist data of the
 * screen the user was on: that page (app, title, web address and visible text) is kept in
 * SpeechServiceResolver.serviceCache under a new key, which the entry carries as ASSIST_PAGE. The
 * assistant returns to the app it was called over (ASSIST_RETURN) when that is another app.
 */
public final class AssistantSession extends VoiceInteractionSession {
    private static final int MAX_TEXT = 4000;

    public ComponentName foreground;
    public boolean waitingForAssist;

    public AssistantSession(Context context) {
        super(context);
    }

    @Override
    public void onShow(Bundle args, int showFlags) {
        super.onShow(args, showFlags);
        Context context = getContext();
        this.foreground = null;
        if (args != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ArrayList activities = RingShaderUniforms.getForegroundActivities(args);
            if (activities != null && !activities.isEmpty()) {
                this.foreground = (ComponentName) activities.get(0);
            }
        }
        boolean sharePage = context.getSharedPreferences("companion_assistant", Context.MODE_PRIVATE).getBoolean("share_page", false);
        if (sharePage && (showFlags & SHOW_WITH_ASSIST) != 0) {
            this.waitingForAssist = true;
            return;
        }
        openAssistant(null);
    }

    @Override
    public void onHandleAssist(AssistState state) {
        if (!this.waitingForAssist) {
            return;
        }
        this.waitingForAssist = false;
        LinkedHashMap page = new LinkedHashMap();
        AssistStructure structure = state.getAssistStructure();
        AssistContent content = state.getAssistContent();
        ComponentName activity = structure != null ? structure.getActivityComponent() : this.foreground;
        page.put("app", activity != null ? activity.getPackageName() : null);
        StringBuilder text = new StringBuilder();
        String title = null;
        if (structure != null) {
            for (int i = 0; i < structure.getWindowNodeCount(); i++) {
                AssistStructure.WindowNode window = structure.getWindowNodeAt(i);
                if (title == null && window.getTitle() != null) {
                    title = window.getTitle().toString();
                }
                collectText(window.getRootViewNode(), text);
            }
        }
        page.put("title", title);
        Uri webUri = content != null ? content.getWebUri() : null;
        page.put("url", webUri != null ? webUri.toString() : null);
        page.put("text", text.toString());
        String key = UUID.randomUUID().toString();
        SpeechServiceResolver.serviceCache = new Page(key, SystemClock.elapsedRealtime(), page);
        openAssistant(key);
    }

    private static void collectText(AssistStructure.ViewNode node, StringBuilder text) {
        if (node == null || text.length() >= MAX_TEXT) {
            return;
        }
        CharSequence nodeText = node.getText();
        if (nodeText != null && nodeText.length() > 0) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(nodeText, 0, Math.min(nodeText.length(), MAX_TEXT - text.length()));
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            collectText(node.getChildAt(i), text);
        }
    }

    public final void openAssistant(String pageKey) {
        Context context = getContext();
        Intent intent = new Intent("io.github.taldafen.dsh_app.action.COMPANION_ASSISTANT")
                .setClassName(context.getPackageName(), "io.github.taldafen.dsh_app.shortcuts.EntryActivity");
        if (pageKey != null) {
            intent.putExtra("io.github.taldafen.dsh_app.entry.ASSIST_PAGE", pageKey);
        }
        ComponentName over = this.foreground;
        intent.putExtra("io.github.taldafen.dsh_app.entry.ASSIST_RETURN", over != null && !over.getPackageName().equals(context.getPackageName()));
        startAssistantActivity(intent);
        finish();
    }
}
