/*
 * Posts or cancels the app's single ongoing notification under one fixed id. A repeated 1
 * therefore replaces the notification instead of adding a second, and 2 cancels the one that 1
 * posted. Any other value does nothing.
 */
package com.evlavan.PoliceSiren.util;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;

/**
 * Status bar integration (PREFERENCE_STATUSBAR_INTEGRATION): 1 shows the app as an ongoing
 * notification that opens PoliceSiren with INTENT_KIND "STATUS_BAR", 2 removes it.
 */
public class StatusBarHelper {
    static final String CHANNEL_ID = "PoliceSirenStatusBar";
    static final int NOTIFICATION_ID = 1;

    public static void applyIntegration(Context context, int statusNum) {
        AppLog.log("StatusBarHelper", "PoliceSiren", "applyIntegration() statusNum : " + statusNum);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (statusNum == 2) {
            manager.cancel(NOTIFICATION_ID);
        } else if (statusNum == 1) {
            // Channels exist from Android 8 (API 26); creating a channel that already exists
            // changes nothing, so this can run on every call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            }
            Intent intent = new Intent(context, PoliceSiren.class);
            intent.putExtra("INTENT_KIND", "STATUS_BAR");
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing PendingIntent with request
            // code 0, and a mutability flag such as FLAG_IMMUTABLE is required from Android 12.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_stat_siren)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(context.getString(R.string.statusbar_text))
                    .setContentIntent(pendingIntent)
                    .setOngoing(true);
            manager.notify(NOTIFICATION_ID, builder.build());
        }
    }
}
