/*
 * Backs a home screen widget whose whole surface starts the PoliceSiren activity. onUpdate builds
 * the launch intent, wraps it in a PendingIntent whose flags depend on the Android version, and
 * pushes one RemoteViews layout to every instance of this provider at once. onEnabled and
 * onDisabled both mark the PoliceSiren component enabled in the package manager, and onDeleted
 * only logs.
 */
package com.evlavan.PoliceSiren.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.widget.RemoteViews;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Home screen widget whose tap opens PoliceSiren with the extra INTENT_KIND set to "HOME_WIDGET".
 */
public class WidgetProviderSiren extends AppWidgetProvider {
    /**
     * No base call and no cleanup, since onUpdate keeps no per-widget state.
     */
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        AppLog.log("WidgetProviderSiren", "PoliceSiren", "AppWidgetProvider onDeleted");
    }

    /**
     * Runs once the last instance of this widget is removed; PoliceSiren is set enabled here as
     * in onEnabled.
     */
    @Override
    public void onDisabled(Context context) {
        /*
            When user deletes LAST widget of appWidget
        */
        AppLog.log("WidgetProviderSiren", "PoliceSiren", "AppWidgetProvider onDisabled");

        // Keep PoliceSiren enabled
        PackageManager pm  = context.getPackageManager();
        // Package and class are given as literal strings, so renaming either one requires changing
        // this line and the matching one in onEnabled.
        ComponentName componentName = new ComponentName("com.evlavan.PoliceSiren", "com.evlavan.PoliceSiren.PoliceSiren");
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onEnabled(Context context) {
        /*
            When user adds FIRST widget
        */
        AppLog.log("WidgetProviderSiren", "PoliceSiren", "AppWidgetProvider onEnabled");

        PackageManager pm  = context.getPackageManager();
        ComponentName componentName = new ComponentName("com.evlavan.PoliceSiren", "com.evlavan.PoliceSiren.PoliceSiren");
        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        AppLog.log("WidgetProviderSiren", "PoliceSiren", "AppWidgetProvider onUpdate");

        // Starts at zero so that exactly one mutability or update flag is added in the branch
        // below.
        int flag = 0;
        Intent i = new Intent(context, PoliceSiren.class);
        i.putExtra("INTENT_KIND", "HOME_WIDGET");

        // From Android 12, every PendingIntent must state whether it is mutable, and this one is
        // marked immutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) { // Android 12
            flag |= PendingIntent.FLAG_IMMUTABLE;
            // Request code 0 with an equal intent means each call resolves to the same
            // PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, flag);

            RemoteViews remoteview = new RemoteViews(context.getPackageName(), R.layout.police_siren_appwidget);
            // Updating by ComponentName applies the same views to every instance, so appWidgetIds
            // is not used for targeting.
            ComponentName thiswidget = new ComponentName(context, WidgetProviderSiren.class);
            remoteview.setOnClickPendingIntent(R.id.appwidget_wrapper, pendingIntent);
            appWidgetManager.updateAppWidget(thiswidget, remoteview);
        } else {
            // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's
            // extras, so INTENT_KIND stays current.
            flag |= PendingIntent.FLAG_UPDATE_CURRENT;
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, flag);

            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.police_siren_appwidget);
            // attach an on-click listener to the widget
            remoteViews.setOnClickPendingIntent(R.id.appwidget_wrapper, pendingIntent);

            // Push update for this widget to the home screen
            ComponentName componentName = new ComponentName(context, WidgetProviderSiren.class);
            // Sends the layout and click handler to all instances of this provider on the home
            // screen.
            appWidgetManager.updateAppWidget(componentName, remoteViews);
        }

        // The base call comes after both branches have already pushed their views.
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }
}
