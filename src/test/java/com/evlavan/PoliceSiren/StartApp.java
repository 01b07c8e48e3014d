/*
 * Runs as a single Robolectric test. It waits for the started service's worker thread before
 * printing, so the stored ad kind reflects that check if it finished within ten seconds.
 */
package com.evlavan.PoliceSiren;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.service.AdServerServiceV2;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: Robolectric stands in for the phone. Launches PoliceSiren from its
 * launcher intent, runs the ad kind check it starts, and prints what the screen shows. Not part of
 * the test suite.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Launching through the package's launcher intent gives the activity the intent a home
        // screen tap would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        PoliceSiren activity = Robolectric.buildActivity(PoliceSiren.class, launcher).setup().get();

        Intent adCheck = shadowOf(activity).getNextStartedService();
        // Robolectric only records startService, so the service is created and given its start
        // command by hand, with flags 0 and start id 1.
        AdServerServiceV2 service = Robolectric.buildService(AdServerServiceV2.class, adCheck).create().startCommand(0, 1).get();
        // worker is a private Thread field, reached by reflection so it can be joined; join
        // returns after 10 seconds even if the thread is still running.
        Field worker = AdServerServiceV2.class.getDeclaredField("worker");
        worker.setAccessible(true);
        ((Thread) worker.get(service)).join(10000);

        System.out.println("Title:   " + ((TextView) activity.actionBarView.findViewById(R.id.acionbar_title)).getText());
        System.out.println("Screen:  " + activity.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass().getSimpleName()
                + ", button " + ((TextView) activity.findViewById(R.id.start_button)).getText());
        // (not stored) prints when the key is absent, for example when the check did not finish in
        // time.
        System.out.println("Ad kind: " + PreferenceManager.getDefaultSharedPreferences(app).getString("PREFERENCE_AD_KIND", "(not stored)"));
    }
}
