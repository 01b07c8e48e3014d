/*
 * Starts SmartAppsActivity from the given activity; a live Activity is needed as the launching
 * context.
 */
package com.evlavan.PoliceSiren.util;

import android.app.Activity;
import android.content.Intent;

import com.evlavan.PoliceSiren.activity.SmartAppsActivity;

/**
 * Drawer 헤더의 개발자 링크: 개발자의 앱 목록(SmartAppsActivity)을 연다.
 */
public class DeveloperLinks {

    public static void open(Activity activity) {
        AppLog.log("DeveloperLinks", "PoliceSiren", "open()");
        activity.startActivity(new Intent(activity, SmartAppsActivity.class));
    }
}
