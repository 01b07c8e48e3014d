/*
 * Each public method passes one fixed package name to open, which starts that app when it can be
 * launched and otherwise opens its market: details page.
 */
package com.evlavan.PoliceSiren.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens one of the developer's apps: the installed app's launch intent, else its store page.
 */
public class SmartAppLauncher {

    public static void openCurrencyConverter(Activity activity) {
        open(activity, "com.evlavan.CurrencyConverter");
    }

    public static void openAppManager(Activity activity) {
        open(activity, "com.evlavan.AppManager");
    }

    public static void openFileManager(Activity activity) {
        open(activity, "com.evlavan.FileManager");
    }

    public static void openNotes(Activity activity) {
        open(activity, "com.evlavan.Notes");
    }

    public static void openQuickSettings(Activity activity) {
        open(activity, "com.evlavan.QuickSettings");
    }

    public static void openTranslateFree(Activity activity) {
        open(activity, "com.evlavan.TranslateFree");
    }

    public static void openSmartCalculator(Activity activity) {
        open(activity, "com.evlavan.SmartCalculator");
    }

    public static void openDDayManager(Activity activity) {
        open(activity, "com.evlavan.DDayManager");
    }

    public static void openPoliceSiren(Activity activity) {
        open(activity, "com.evlavan.PoliceSiren");
    }

    public static void openPasswordManager(Activity activity) {
        open(activity, "com.evlavan.PasswordManager");
    }

    public static void openAppShare(Activity activity) {
        open(activity, "com.evlavan.AppShare");
    }

    // 설치된 앱이면 바로 실행하고, 아니면 마켓의 앱 페이지를 연다
    private static void open(Activity activity, String packageName) {
        AppLog.log("SmartAppLauncher", "PoliceSiren", "open() packageName : " + packageName);
        // Returns null when the package is not installed or has no launcher activity, which is the
        // case that falls back to the store.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            // The id query parameter is the package name, so for the AppShare package this gives
            // the details URI the test expects.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        }
        try {
            // With no app to handle the market: URI, startActivity throws
            // ActivityNotFoundException; the catch only prints it, so the tap does nothing.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
