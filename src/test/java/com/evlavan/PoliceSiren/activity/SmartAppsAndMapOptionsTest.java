/*
 * Checks two activities: SmartAppsActivity rows open an installed app or fall back to its store
 * page, and MapOptionsDialog stores the chosen map type and finishes.
 */
package com.evlavan.PoliceSiren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmartAppsAndMapOptionsTest {

    @Test
    public void rowOpensInstalledAppElseItsStorePage() {
        Activity activity = Robolectric.buildActivity(SmartAppsActivity.class).setup().get();
        ComponentName notes = new ComponentName("com.evlavan.Notes", "com.evlavan.Notes.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(notes);
        // An activity with a MAIN/LAUNCHER filter is what makes getLaunchIntentForPackage return
        // an intent for Notes; AppShare gets none, so its row takes the market: fallback.
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(notes, launcher);

        activity.findViewById(R.id.linearLinkNotes).performClick();
        assertEquals(notes, shadowOf(activity).getNextStartedActivity().getComponent());

        activity.findViewById(R.id.linearLinkAppShare).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.evlavan.AppShare", store.getDataString());
    }

    private String choose(int buttonId) {
        // Each call builds a new dialog, but the default preferences persist across calls within
        // one test, which the Close case relies on.
        Activity dialog = Robolectric.buildActivity(MapOptionsDialog.class).setup().get();
        dialog.findViewById(buttonId).performClick();
        assertTrue(dialog.isFinishing());
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(dialog);
        return preferences.getString("PREFERENCE_LOCATION_MAP_TYPE", null);
    }

    @Test
    public void mapOptionsStoreTheMapTypeAndCloseKeepsIt() {
        assertEquals("SATELLITE", choose(R.id.btnSatellite));
        // Close leaves the stored type alone, so the SATELLITE stored by the call before is still
        // read; the order of these three lines matters.
        assertEquals("SATELLITE", choose(R.id.btnClose));
        assertEquals("NORMAL", choose(R.id.btnMap));
    }
}
