/*
 * Picks one task id to preview from a list of consumers. App dialogs win over other kinds, a
 * caller-preferred task wins within that pool, and otherwise the first candidate is used.
 */
package io.github.taldafen.dsh_app.phone.background;

import java.util.ArrayList;
import java.util.List;

import unnamed.CollectionUtils;

public final class BackgroundPreviewKt {
    public static final Long choosePreviewTask(List<BackgroundPreview.Consumer> consumers, Long preferredTask) {
        List<BackgroundPreview.Consumer> appDialogs = new ArrayList<>();
        for (BackgroundPreview.Consumer consumer : consumers) {
            if (consumer.getKind() == BackgroundPreview.ConsumerKind.APP_DIALOG) {
                appDialogs.add(consumer);
            }
        }
        // Narrows to app dialogs only when at least one exists. Example: with [other task 3,
        // dialog 7] and preferred 3, the result is 7 because 3 was filtered out. An empty input
        // returns null.
        if (!appDialogs.isEmpty()) {
            consumers = appDialogs;
        }
        if (preferredTask != null) {
            for (BackgroundPreview.Consumer consumer : consumers) {
                if (consumer.getTaskId() == preferredTask) {
                    return consumer.getTaskId();
                }
            }
        }
        // Without a matching preferred task, fall back to the first candidate.
        BackgroundPreview.Consumer dialog = (BackgroundPreview.Consumer) CollectionUtils.firstOrNull(consumers);
        return dialog == null ? null : dialog.getTaskId();
    }
}
