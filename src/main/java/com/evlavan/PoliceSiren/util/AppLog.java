package com.evlavan.PoliceSiren.util;

import android.util.Log;

/**
 * 앱 전체에서 쓰는 로그 클래스. tag 는 클래스 이름, app 은 앱 이름으로 메시지 앞에 붙는다.
 */
public class AppLog {

    /**
     * Verbose level. debug and info differ only in the Log level they use.
     */
    public static void log(String tag, String app, String message) {
        Log.v(tag, app + " : " + message);
    }

    public static void debug(String tag, String app, String message) {
        Log.d(tag, app + " : " + message);
    }

    public static void info(String tag, String app, String message) {
        Log.i(tag, app + " : " + message);
    }
}
