/*
 * Handles widget update broadcasts by checking its arguments and passing every widget id to
 * CompanionWidgetUpdater.updateWidgets.
 */
package io.github.taldafen.dsh_app.companion;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;

import unnamed.CompanionWidgetUpdater;

/** App widget provider that delegates widget updates to the widget updater. */
public final class CompanionWidgetProvider extends AppWidgetProvider {
    public static final Object lock = new Object();

    @Override
    public final void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The getClass calls throw NullPointerException for any null argument before the update
        // runs.
        context.getClass();
        appWidgetManager.getClass();
        appWidgetIds.getClass();
        CompanionWidgetUpdater.updateWidgets(context, appWidgetManager, appWidgetIds);
    }
}
