/*
 * Works as a callback whose behaviour is chosen by mode. Mode 0 takes a BatteryState. When it is
 * enabled, the always-on service is running and notifications may be posted, it restores state
 * from notifications and reposts the companion notification. Any other mode takes an Intent and
 * returns the resolved activity's short component name, or null when nothing resolves.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import io.github.taldafen.dsh_app.companion.CompanionAlwaysOnService;

import kotlin.Unit;

public final class ActionHandler implements Function1 {
  @Override
  public final Object invoke(Object obj) {
    switch (mode) {
      case 0:
        final Context context0 = context;
        final BatteryState batteryState = (BatteryState) obj;
        batteryState.getClass();
        if (batteryState.enabled && CompanionAlwaysOnService.running && CompanionNotifications.canPostNotifications((Context) context0)) {
            // The notify call that follows reuses one fixed id, so each post replaces the previous
            // companion notification.
            CompanionNotifications.restoreFromNotifications((Context) context0, batteryState.epoch);
            ((Context) context0).getSystemService(NotificationManager.class).notify(1129270608, CompanionNotifications.buildNotification(context0, false, batteryState.epoch, false, 10));
        }
        return Unit.INSTANCE;
      default:
        final Context context1 = context;
        final Intent intent = (Intent) obj;
        intent.getClass();
        final ComponentName name = intent.resolveActivity(context1.getPackageManager());
        return name != null ? name.toShortString() : null;
    }
  }

  public final Context context;
  public final int mode;

  public ActionHandler(Context context, int mode) {
    this.mode = mode;
    this.context = context;
  }
}
