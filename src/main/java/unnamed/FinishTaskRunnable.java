package unnamed;

import android.content.Intent;

import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * dsh/phone {@code finishTask}, on the plug-in's work executor: the chat says a phone task is done.
 * The task is the one with {@code taskId}, else the current task of {@code sessionId}'s session.
 * A call made for an engine session that has since been replaced finishes nothing. With
 * {@code reopen}, the app comes back to the front: to the chat {@code targetSessionId} (null when
 * the call asked for the app only) through the app's own entry, else just the app. Replies on the
 * main thread with {@code ok}, the finished task's id and whether the app was reopened.
 */
public final class FinishTaskRunnable implements Runnable {
    public final KeepStateOwner plugin;
    public final Object sessionToken;
    public final Long taskId;
    public final String sessionId;
    public final ResultCallback5 result;
    public final String runId;
    public final Long generation;
    public final boolean reopen;
    public final String targetSessionId;
    public final String host;

    public FinishTaskRunnable(KeepStateOwner plugin, Object sessionToken, Long taskId, String sessionId,
            ResultCallback5 result, String runId, Long generation, boolean reopen, String targetSessionId,
            String host) {
        this.plugin = plugin;
        this.sessionToken = sessionToken;
        this.taskId = taskId;
        this.sessionId = sessionId;
        this.result = result;
        this.runId = runId;
        this.generation = generation;
        this.reopen = reopen;
        this.targetSessionId = targetSessionId;
        this.host = host;
    }

    @Override
    public final void run() {
        KeepStateOwner plugin = this.plugin;
        PhoneControl control = plugin.control;
        LinkedHashMap<String, Object> reply = new LinkedHashMap<>();
        // A generation from before the last session reset refers to a run that is already over.
        boolean current = plugin.sessionToken == sessionToken
                && (generation == null || generation == control.generation);
        PhoneTask finished = null;
        if (current) {
            PhoneTaskEntry entry = taskId != null ? control.taskQueue.find(taskId) : control.taskQueue.entryOf(sessionId);
            PhoneTask task = entry == null ? null : taskId != null ? entry.queue.find(taskId) : entry.queue.current();
            if (task != null && control.stopTask(entry.queue, task, "finished")) {
                finished = task;
            }
        }
        boolean reopened = false;
        if (current && reopen) {
            Intent intent = new Intent(plugin.appContext, EntryActivity.class);
            if (targetSessionId != null) {
                intent.setAction("io.github.taldafen.dsh_app.action.OPEN_CHAT");
                intent.putExtra("session_id", targetSessionId);
                if (host != null) {
                    intent.putExtra("host", host);
                }
            } else {
                intent.setAction("io.github.taldafen.dsh_app.action.OPEN_APP");
            }
            reopened = plugin.startIntent(intent);
        }
        reply.put("ok", finished != null);
        reply.put("taskId", finished != null ? finished.id : null);
        reply.put("reopened", reopened);
        Map<String, Object> answer = reply;
        plugin.mainHandler.post(() -> result.success(answer));
    }
}
