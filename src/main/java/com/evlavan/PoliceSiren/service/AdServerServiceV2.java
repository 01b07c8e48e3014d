/*
 * Runs a background check that chooses an ad-kind code from a server reply and stores it in the
 * default shared preferences. Each start command starts a thread running fetchTask, which reads
 * the stored kind and time, requests a code from one of two HTTP endpoints with the device country
 * attached, and checks the reply. fetchUrl does the HTTP request and returns the body as one
 * string. A broadcast receiver is registered in onCreate and unregistered in onDestroy, and it
 * only logs.
 */
package com.evlavan.PoliceSiren.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.util.AppLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.Random;

public class AdServerServiceV2 extends Service {
    /**
     * Milliseconds read from preferences, 0 when nothing has been stored yet.
     */
    long adUpdatedTime;
    /**
     * Starts as the stored kind, is replaced by the server reply, then set to "3" on any fallback.
     */
    String selectedAdCode;
    SharedPreferences prefs;
    String adKind;
    private ActivityDataReceiver receiver;
    /**
     * Each pass clears this before the loop test, so a thread's do-while body runs once.
     */
    private boolean keepRunning = true;
    private Thread worker;

    @Override
    public IBinder onBind(Intent intent) {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onBind()");
        // Returning null rejects binding, so the service works only through start commands.
        return null;
    }

    @Override
    public void onCreate() {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onCreate()");
        super.onCreate();

        // Set here, before any onStartCommand, because fetchTask reads it on its first step.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this);

        IntentFilter filter = new IntentFilter("com.evlavan.PoliceSiren.action.CC_A_TO_S_BROADCAST");
        this.receiver = new ActivityDataReceiver();
        registerReceiver(this.receiver, filter);
    }

    public void onDestroy() {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onDestroy()");
        super.onDestroy();
        this.keepRunning = false;
        this.worker.interrupt();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(this.receiver);
    }

    public void onRebind(Intent intent) {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onRebind()");
    }

    public int onStartCommand(Intent intent, int flags, int startId) {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onStartCommand()");
            try {
                this.keepRunning = true;
                // Each start command spawns a new thread, and onDestroy interrupts only the most
                // recent one. The threads share the fields, so their passes run one at a time.
                this.worker = new Thread(this.fetchTask);
                this.worker.start();
            } catch (Exception ignored) {
            }
        // If the process is killed, the system does not recreate the service until another start
        // arrives.
        return START_NOT_STICKY;
    }

    private Runnable fetchTask = new Runnable() {
        // The lock is this one shared Runnable instance.
        public synchronized void run() {
            do {
                long start = System.currentTimeMillis();
                // "3" is the default when no kind is stored, the same value used as the fallback
                // below.
                adKind = prefs.getString("PREFERENCE_AD_KIND", "3");
                adUpdatedTime = prefs.getLong("PREFERENCE_AD_UPDATED_TIME", 0L);
                selectedAdCode = adKind;
                AppLog.info("AdServerServiceV2", "PoliceSiren", "preferenceAdKind : " + adKind);
                AppLog.info("AdServerServiceV2", "PoliceSiren", "preferenceAdUpdatedTime : " + adUpdatedTime);
                try {
                    Locale locale = getResources().getConfiguration().locale;
                    // Gives the region code of the current locale, for example "KR" for ko_KR, or
                    // an empty string if the locale has none.
                    String usedLanguage = locale.getCountry();
                    AppLog.info("AdServerServiceV2", "PoliceSiren", "usedLanguage : " + usedLanguage);
                    // One of the two ad servers is picked at random
                    String[] sServerAddressList = new String[]{"http://ads-one.example/AppAdCheck.php", "http://ads-two.example/AppAdCheck.php"};
                    // nextInt(2) yields 0 or 1, one index for each entry.
                    String m_sConnectUrl = sServerAddressList[(new Random()).nextInt(2)];
                    m_sConnectUrl += "?kind=com.evlavan.PoliceSiren&lang=" + usedLanguage;
                    AppLog.info("AdServerServiceV2", "PoliceSiren", "m_sConnectUrl:" + m_sConnectUrl);
                    // fetchUrl returns an empty string when the request fails, so that case
                    // reaches the length-0 branch below.
                    selectedAdCode = fetchUrl(m_sConnectUrl).trim();
                    AppLog.info("AdServerServiceV2", "PoliceSiren", "selectedAdCode : " + selectedAdCode);
                    if (!TextUtils.isEmpty("")) {
                        selectedAdCode = "";
                    }

                    // On "0" and on every other fallback, an empty or too long reply included, "3"
                    // is set only in the field, and the stored preferences keep their earlier values.
                    if (selectedAdCode.equals("0")) {
                        AppLog.info("AdServerServiceV2", "PoliceSiren", "Site not connected!!");
                        selectedAdCode = "3";

                    } else if (selectedAdCode.length() > 2 || selectedAdCode.length() == 0) {
                        selectedAdCode = "3";

                    } else {
                        AppLog.info("AdServerServiceV2", "PoliceSiren", "Server AD kind data is:[" + selectedAdCode + "]");
                        SharedPreferences.Editor editor;
                        editor = prefs.edit();
                        editor.putString("PREFERENCE_AD_KIND", selectedAdCode);
                        // This is the time the pass began, before the request, not the time the
                        // reply arrived.
                        editor.putLong("PREFERENCE_AD_UPDATED_TIME", start);
                        // commit writes synchronously, which blocks only this worker thread.
                        editor.commit();
                    }

                } catch (Exception e) {
                    // fetchUrl catches its own errors, so this path covers failures elsewhere in
                    // the pass, such as reading the locale or saving the preferences.
                    selectedAdCode = "3";
                    AppLog.info("AdServerServiceV2", "PoliceSiren", "Server connection Exception!!");
                }

                keepRunning = false;
            } while (keepRunning);
        }
    };

    /**
     * Opens the URL with the default GET request and reads the body as UTF-8. Lines are joined
     * with no separator, so a body of "1\n2" comes back as "12". On an exception it returns
     * whatever was read so far, which may be "".
     */
    public String fetchUrl(String mUrl) {
        StringBuffer buffer = new StringBuffer();
        BufferedReader reader = null;
        HttpURLConnection conn = null;

        try {
            URL url = new URL(mUrl);
            conn = (HttpURLConnection) url.openConnection();
            InputStream stream = conn.getInputStream();
            reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));

            String line;
            while ((line = reader.readLine()) != null) {
                AppLog.debug("AdServerServiceV2", "PoliceSiren", "line:" + line);
                buffer.append(line);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            // Closes the reader before disconnecting. A close failure is only printed, and the
            // text already read is still returned.
            try {
               if (reader != null) {
                   reader.close();
               }
               if (conn != null) {
                   conn.disconnect();
               }
            } catch (IOException ex) {
            ex.printStackTrace();
            }
        }
        return buffer.toString();
    }

    public boolean onUnbind(Intent intent) {
        AppLog.debug("AdServerServiceV2", "PoliceSiren", "onUnbind()");
        return false;
    }

    public class ActivityDataReceiver extends BroadcastReceiver {
        /**
         * Only logs; the intent and its extras are not read.
         */
        public void onReceive(Context context, Intent intent) {
            AppLog.debug("AdServerServiceV2", "PoliceSiren", "receive data from activity >>>>>");
        }
    }
}
