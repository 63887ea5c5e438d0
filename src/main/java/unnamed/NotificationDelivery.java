/*
 * Posts one companion message as a line in a shared companion notification, but only while the
 * given status still matches the captured token. It edits the static message list and companion
 * name in CompanionNotifications, then reposts the notification under one fixed id. Unless a group
 * is set, it confirms delivery by finding the active notification that carries this message id.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.Context;
import android.service.notification.StatusBarNotification;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.functions.Function1;

public final class NotificationDelivery implements Function1 {
    public final Context $context;
    public final boolean $forceUpdate;
    public final String $group;
    public final String $lastMessage;
    public final String $messageId;
    public final String $messageKey;
    public final boolean $silent;
    /**
     * Compared with the status epoch, so a status from another epoch makes the call return false.
     */
    public final long $token;

    public NotificationDelivery(long token, Context context, String messageKey, String lastMessage, String messageId, String group, boolean silent, boolean forceUpdate) {
        this.$token = token;
        this.$context = context;
        this.$messageKey = messageKey;
        this.$lastMessage = lastMessage;
        this.$messageId = messageId;
        this.$group = group;
        this.$silent = silent;
        this.$forceUpdate = forceUpdate;
    }

    @Override // unnamed.Function1
    public final Object invoke(Object obj) {
        BatteryState companionStatus = (BatteryState) obj;
        CompanionNotifications notifier = CompanionNotifications.instance;
        ArrayList lines = CompanionNotifications.companionMessages;
        companionStatus.getClass();
        boolean active = companionStatus.enabled;
        // Each guard returns false before anything is changed: a disabled or stale status,
        // notifications not permitted, or an empty message key.
        if (!active || companionStatus.epoch != this.$token) {
            return Boolean.FALSE;
        }
        Context context = this.$context;
        if (!CompanionNotifications.canPostNotifications(context)) {
            return Boolean.FALSE;
        }
        String messageKey = this.$messageKey;
        if (StringUtils.isNullOrEmpty(messageKey)) {
            return Boolean.FALSE;
        }
        long token = this.$token;
        CompanionNotifications.restoreFromNotifications(context, token);
        String lastMessage = this.$lastMessage;
        if (!StringUtils.isNullOrEmpty(lastMessage)) {
            // An empty lastMessage leaves the previous companion name in place.
            CompanionNotifications.companionName = lastMessage;
        }
        String messageId = this.$messageId;
        Iterator it = lines.iterator();
        int index = 0;
        // Linear search for a line with the same id; index ends at -1 when none matches.
        while (true) {
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (((Line) it.next()).id.equals(messageId)) {
                break;
            } else {
                index++;
            }
        }
        // A replaced line keeps its original timestamp and its slot in the list, and only a new
        // line gets the current time.
        long sequence = index < 0 ? System.currentTimeMillis() : ((Line) lines.get(index)).ts;
        String group = this.$group;
        Line line = new Line(messageId, messageKey, this.$silent, sequence, group);
        if (index < 0) {
            lines.add(line);
        } else {
            lines.set(index, line);
        }
        // Keep only the most recent eight lines
        while (lines.size() > 8) {
            // Removes from the front. With 8 lines, a ninth new one pushes out the first, while a
            // replaced line stays where it was.
            lines.remove(0);
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        // The same fixed id and no tag are used on every post, so each call replaces the previous
        // notification instead of adding another.
        notificationManager.notify(1129270608, CompanionNotifications.buildNotification(context, this.$forceUpdate, companionStatus.epoch, false, 8));
        // With a group set, delivery is taken as done without checking.
        if (group != null) {
            return Boolean.TRUE;
        }
        StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
        activeNotifications.getClass();
        int length = activeNotifications.length;
        int position = 0;
        while (true) {
            if (position >= length) {
                // When no active notification matches, fail is called with the delivery-unknown
                // reason and null is returned instead of a Boolean.
                Preconditions2.fail("companion_delivery_unknown");
                return null;
            }
            StatusBarNotification statusBarNotification = activeNotifications[position];
            // Only the untagged notification with the fixed id counts. It must also carry this
            // message id in its extras under companionMessageId.
            if (statusBarNotification.getId() == 1129270608 && statusBarNotification.getTag() == null) {
                String string = statusBarNotification.getNotification().extras.getString("companionMessageId");
                if (Equality.areEqual(string, messageId)) {
                    return Boolean.TRUE;
                }
            }
            position++;
        }
    }
}
