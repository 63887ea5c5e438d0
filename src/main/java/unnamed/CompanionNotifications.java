/*
 * Keeps the companion conversation in a static message list and mirrors it into notification
 * extras, so the list can be rebuilt later from the active notification with the fixed id and no
 * tag. buildNotification reads companionMessages and companionName, picks a reminder or
 * conversation channel by whether the last message links a task, and stores every line plus the
 * epoch in the extras. restoreFromNotifications clears the list and refills it from those extras.
 * The static list and name are shared state that both of these methods read and write.
 * runWithFileLock runs an action under a file lock that crosses threads and processes.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.collections.EmptyList;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;

import io.github.taldafen.dsh_app.MainActivity;
import io.github.taldafen.dsh_app.R;
import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;
import io.github.taldafen.dsh_app.phone.CompanionScreenPauseReceiver;
import io.github.taldafen.dsh_app.shortcuts.EntryActivity;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public final class CompanionNotifications {
    public static final CompanionNotifications instance = new CompanionNotifications();
    /**
     * The end of the list is treated as the latest message: it decides the content text, the
     * channel and the stored message id.
     */
    public static final ArrayList companionMessages = new ArrayList();
    /**
     * Used as the title and the conversation name; restoreFromNotifications overwrites it with the
     * stored name when one is present.
     */
    public static String companionName = "Companion";

    public static boolean canPostNotifications(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        // There are three gates, each returning false: notifications disabled for the app,
        // POST_NOTIFICATIONS not granted on API 33 and up, or the conversation channel set to
        // importance NONE.
        if (!notificationManager.areNotificationsEnabled()) {
            return false;
        }
        // The runtime permission exists only from API 33, and a result of 0 means granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && context.checkSelfPermission("android.permission.POST_NOTIFICATIONS") != 0) {
            return false;
        }
        NotificationChannel notificationChannel = notificationManager.getNotificationChannel("dsh-companion-conversation");
        // A channel that has not been created yet still counts as postable.
        if (notificationChannel != null && notificationChannel.getImportance() == NotificationManager.IMPORTANCE_NONE) {
            return false;
        }
        return true;
    }

    public static Notification buildForegroundNotification(CompanionAlwaysOnService companionAlwaysOnService) {
        Notification.Builder builder;
        Notification notification;
        ((NotificationManager) companionAlwaysOnService.getSystemService(NotificationManager.class)).createNotificationChannel(new NotificationChannel("dsh-companion-conversation", "Companion", NotificationManager.IMPORTANCE_LOW));
        // The channel is created on every call, and for a channel that already exists Android
        // keeps the importance the user chose. The notification is ongoing so it cannot be swiped
        // away.
        builder = new Notification.Builder(companionAlwaysOnService, "dsh-companion-conversation").setSmallIcon(R.drawable.ic_stat_dsh).setContentTitle(companionName).setContentText("Companion is here").setOngoing(true);
        notification = builder.build();
        return notification;
    }

    /**
     * Runs action0 while holding an exclusive lock on display.lock under the no-backup files dir.
     * synchronized is still needed because FileChannel.lock excludes other processes but throws
     * OverlappingFileLockException for a second lock inside the same JVM.
     */
    public final synchronized Object runWithFileLock(Context context, Function0 action0) {
        try {
            File file = new File(context.getNoBackupFilesDir(), "companion-resident");
            // mkdirs creates the companion-resident directory on first use, and its false result
            // is ignored when the directory already exists.
            file.mkdirs();
            RandomAccessFile randomAccessFile = new RandomAccessFile(new File(file, "display.lock"), "rw");
            Object invoke;
            try {
                // Blocks until any other process holding the lock releases it.
                FileLock lock = randomAccessFile.getChannel().lock();
                try {
                    invoke = action0.invoke();
                } catch (Throwable th) {
                    // Releases the lock and rethrows the action's failure; a failure during
                    // release is added as a suppressed exception.
                    kotlin.jdk7.AutoCloseableKt.closeFinally(lock, th);
                    throw th;
                }
                kotlin.jdk7.AutoCloseableKt.closeFinally(lock, null);
            } catch (Throwable th2) {
                kotlin.io.CloseableKt.closeFinally(randomAccessFile, th2);
                throw th2;
            }
            // On success the lock is released first, then the file is closed.
            randomAccessFile.close();
            return invoke;
        } catch (Throwable th3) {
            // Checked exceptions, such as an IOException from opening the file, leave unwrapped
            // through sneakyThrow.
            throw sneakyThrow(th3);
        }
    }

    public static void restoreFromNotifications(Context context, long epoch) {
        Bundle bundle;
        ArrayList messages = companionMessages;
        // The list is cleared first, so a missing notification or empty extras leave it empty.
        messages.clear();
        StatusBarNotification[] activeNotifications = ((NotificationManager) context.getSystemService(NotificationManager.class)).getActiveNotifications();
        StatusBarNotification statusBarNotification;
        int length = activeNotifications.length;
        int i = 0;
        // Linear search for the active notification that has the fixed id and no tag;
        // buildNotification uses the same number as its PendingIntent request code.
        while (true) {
            if (i >= length) {
                statusBarNotification = null;
                break;
            }
            statusBarNotification = activeNotifications[i];
            if (statusBarNotification.getId() == 1129270608 && statusBarNotification.getTag() == null) {
                break;
            } else {
                i++;
            }
        }
        if (statusBarNotification == null) {
            return;
        }
        Notification notification = statusBarNotification.getNotification();
        if (notification == null) {
            return;
        }
        bundle = notification.extras;
        // A missing epoch reads as -1, so such a notification counts as the same epoch only when
        // the caller passes -1.
        boolean sameEpoch = bundle.getLong("companionEpoch", -1L) == epoch;
        String string = bundle.getString("companionName");
        if (string == null) {
            string = companionName;
        }
        companionName = string;
        List parcelableArrayList = bundle.getParcelableArrayList("companionLines");
        if (parcelableArrayList == null) {
            // Missing lines are treated as an empty list.
            parcelableArrayList = kotlin.collections.EmptyList.INSTANCE;
        }
        Iterator it = parcelableArrayList.iterator();
        while (it.hasNext()) {
            Bundle line = (Bundle) it.next();
            String id = line.getString("id");
            // Lines without an id or text are skipped.
            if (id != null) {
                String text = line.getString("text");
                if (text != null) {
                    String taskUri = line.getString("taskUri");
                    // Lines from an older epoch are only kept when they point to a task.
                    if (sameEpoch || taskUri != null) {
                        // A missing user flag reads as false and a missing timestamp as 0.
                        messages.add(new Line(id, text, line.getBoolean("user"), line.getLong("at"), taskUri));
                    }
                }
            }
        }
    }

    public static Notification buildNotification(Context context, boolean onlyAlertOnce, long epoch, boolean ongoing, int defaultsMask) {
        Notification.MessagingStyle style;
        Notification notification;
        // Bit 2 forces onlyAlertOnce and bit 8 forces ongoing; an unset bit keeps the value passed
        // in, and other bits are ignored.
        if ((defaultsMask & 2) != 0) {
            onlyAlertOnce = true;
        }
        if ((defaultsMask & 8) != 0) {
            ongoing = true;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NotificationManager.class);
        ArrayList arrayList = companionMessages;
        Line conversationMessage = (Line) CollectionUtils.lastOrNull(arrayList);
        // If the last message has a taskUri this is a reminder on dsh-phone-notify at default
        // importance, otherwise it uses the low-importance conversation channel.
        boolean isTaskReminder = (conversationMessage != null ? conversationMessage.taskUri : null) != null;
        String channelId = isTaskReminder ? "dsh-phone-notify" : "dsh-companion-conversation";
        notificationManager.createNotificationChannel(new NotificationChannel(channelId, isTaskReminder ? ResourceStrings.getString(context, R.string.phone_reminder_channel_title) : "Companion", isTaskReminder ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW));
        // An existing MainActivity is reused.
        PendingIntent activity = PendingIntent.getActivity(context, 1129270608, new Intent(context, (Class<?>) MainActivity.class).setAction("android.intent.action.VIEW").setData(Uri.parse("dshgo://open/companion")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The reply intent must be mutable on API 31 and up so RemoteInput can add the typed text.
        // FLAG_MUTABLE exists only from 31.
        int mutabilityFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0;
        Intent replyIntent = new Intent(context, (Class<?>) CompanionAlwaysOnService.class).setAction("io.github.taldafen.dsh_app.COMPANION_REPLY");
        // The request code matches the content intent's, but a service PendingIntent is kept
        // separate from an activity one, and FLAG_UPDATE_CURRENT refreshes the intent when it is
        // reused.
        PendingIntent service = PendingIntent.getService(context, 1129270608, replyIntent, mutabilityFlag | PendingIntent.FLAG_UPDATE_CURRENT);
        Notification.Action.Builder actionBuilder = new Notification.Action.Builder(android.R.drawable.ic_menu_send, "Reply", service);
        RemoteInput.Builder label = new RemoteInput.Builder("companion_reply").setLabel("Reply");
        Notification.Action replyAction = actionBuilder.addRemoteInput(label.build()).build();
        Notification.Builder notificationBuilder = new Notification.Builder(context, channelId);
        Notification.Builder titledBuilder = notificationBuilder.setSmallIcon(R.drawable.ic_stat_dsh).setContentTitle(companionName);
        Line conversationMessage2 = (Line) CollectionUtils.lastOrNull(arrayList);
        // Private visibility, so the lock screen shows publicVersion. Only non-ongoing
        // notifications auto-cancel.
        titledBuilder.setContentText(conversationMessage2 != null ? conversationMessage2.text : "Always here").setContentIntent(activity).setOngoing(ongoing).setAutoCancel(!ongoing).setOnlyAlertOnce(onlyAlertOnce).setCategory(isTaskReminder ? "reminder" : "msg").setVisibility(Notification.VISIBILITY_PRIVATE).setPriority(isTaskReminder ? Notification.PRIORITY_DEFAULT : Notification.PRIORITY_LOW);
        // Reply is offered only on ongoing notifications.
        if (ongoing) {
            notificationBuilder.addAction(replyAction);
        }
        // The pause action appears only when the notification is ongoing and the screen-bridge
        // store reports enabled.
        if (ongoing && CompanionScreenBridge.storeFactory.open(context).enabled) {
            Intent action = new Intent(context, (Class<?>) CompanionScreenPauseReceiver.class).setAction("io.github.taldafen.dsh_app.COMPANION_SCREEN_PAUSE");
            notificationBuilder.addAction(new Notification.Action.Builder(android.R.drawable.ic_media_pause, "Pause screen watching", PendingIntent.getBroadcast(context, 1129270608, action, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)).build());
        }
        // Latest message that links to a task.
        ListIterator descendingIterator = arrayList.listIterator(arrayList.size());
        while (true) {
            if (!descendingIterator.hasPrevious()) {
                conversationMessage2 = null;
                break;
            }
            conversationMessage2 = (Line) descendingIterator.previous();
            if (conversationMessage2.taskUri != null) {
                break;
            }
        }
        Line conversationMessage3 = conversationMessage2;
        String taskUri;
        if (conversationMessage3 != null && (taskUri = conversationMessage3.taskUri) != null) {
            // This shares the content intent's request code, but its different component, action
            // and data keep it a separate PendingIntent.
            PendingIntent activity2 = PendingIntent.getActivity(context, 1129270608, new Intent(context, (Class<?>) EntryActivity.class).setAction("io.github.taldafen.dsh_app.action.OPEN_COMPANION_TASK").setData(Uri.parse(taskUri)), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.addAction(new Notification.Action.Builder(android.R.drawable.ic_menu_view, "Open task", activity2).build());
            // A tap on a non-ongoing reminder opens the task instead of MainActivity; an ongoing
            // one keeps MainActivity and offers the task through the action.
            if (!ongoing) {
                notificationBuilder.setContentIntent(activity2);
            }
        }
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(KeyguardManager.class);
        boolean locked = keyguardManager != null && keyguardManager.isKeyguardLocked();
        // When unlocked with messages, the whole history is shown as MessagingStyle; when unlocked
        // with no messages, the plain content text stays.
        if (!locked && !companionMessages.isEmpty()) {
            style = new Notification.MessagingStyle("You").setConversationTitle(companionName);
            Iterator it = companionMessages.iterator();
            while (it.hasNext()) {
                Line message = (Line) it.next();
                // A null sender marks the user's own lines, shown under the "You" name.
                style.addMessage(message.text, message.ts, message.user ? null : companionName);
            }
            notificationBuilder.setStyle(style);
        } else if (locked) {
            // Keep the conversation off the lock screen.
            notificationBuilder.setContentText("Companion is here");
        }
        Notification publicVersion = new Notification.Builder(context, channelId).setSmallIcon(R.drawable.ic_stat_dsh).setContentTitle(companionName).setContentText("Companion is here").build();
        notificationBuilder.setPublicVersion(publicVersion);
        Bundle bundle = new Bundle();
        Line lastMessage = (Line) CollectionUtils.lastOrNull(arrayList);
        // companionMessageId is null when there are no messages.
        bundle.putString("companionMessageId", lastMessage != null ? lastMessage.id : null);
        bundle.putString("companionName", companionName);
        // restoreFromNotifications compares this stored epoch to decide which lines to keep.
        bundle.putLong("companionEpoch", epoch);
        // Each Line becomes a Bundle under the same keys that restoreFromNotifications reads back.
        ArrayList lines = new ArrayList(CollectionUtils.collectionSizeOrDefault(arrayList));
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            Line message = (Line) it2.next();
            Bundle line = new Bundle();
            line.putString("id", message.id);
            line.putString("text", message.text);
            line.putBoolean("user", message.user);
            line.putLong("at", message.ts);
            line.putString("taskUri", message.taskUri);
            lines.add(line);
        }
        bundle.putParcelableArrayList("companionLines", new ArrayList<>(lines));
        notificationBuilder.setExtras(bundle);
        notification = notificationBuilder.build();
        return notification;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets any Throwable escape without a throws clause, and the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
