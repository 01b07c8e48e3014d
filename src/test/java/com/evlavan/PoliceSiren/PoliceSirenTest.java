/*
 * Robolectric tests of the main activity's navigation: the start screen, drawer selection and its
 * checked item, back handling, recreate, refresh, the header link and the status bar notification.
 * Each test builds a fresh activity and runs its main looper by hand, so posted fragment
 * transactions and drawer animations take effect only after an idle call.
 */
package com.evlavan.PoliceSiren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.activity.SmartAppsActivity;
import com.evlavan.PoliceSiren.fragment.LedLightFragment;
import com.evlavan.PoliceSiren.fragment.SirenFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class PoliceSirenTest {

    private PoliceSiren launch() {
        // setup runs the activity through create, start and resume, so the first fragment is
        // attached when this returns.
        return Robolectric.buildActivity(PoliceSiren.class).setup().get();
    }

    private Fragment shown(PoliceSiren activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    private String title(PoliceSiren activity) {
        return ((TextView) activity.actionBarView.findViewById(R.id.acionbar_title)).getText().toString();
    }

    // Runs the drawer's close animation to its end, as the frames on a phone would.
    private void settle(PoliceSiren activity) {
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.drawerLayout.computeScroll();
        shadowOf(activity.getMainLooper()).idle();
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launchShowsSiren() {
        PoliceSiren activity = launch();
        assertTrue(shown(activity) instanceof SirenFragment);
        assertEquals("SIREN", title(activity));
        // Launching with no stored integration choice posts no notification.
        assertEquals(0, shadowOf(notifications()).size());
    }

    @Test
    public void drawerItemSwapsScreenAndBackReturnsToSiren() {
        PoliceSiren activity = launch();
        // false opens the drawer without animation, so it is open at once.
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // left_main_menu_03 is the LED LIGHT item at drawer position 2, which is why item 2 is
        // expected to be checked.
        activity.navigationView.getMenu().performIdentifierAction(R.id.left_main_menu_03, 0);
        // Selecting an item closes the drawer with an animation, and settle runs it out before the
        // drawer state is checked.
        settle(activity);
        assertTrue(shown(activity) instanceof LedLightFragment);
        assertEquals("LED LIGHT", title(activity));
        assertTrue(activity.navigationView.getMenu().getItem(2).isChecked());
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // Back from the LED light screen returns to the siren instead of leaving, and item 0 is
        // checked again.
        activity.onBackPressed();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SirenFragment);
        assertTrue(activity.navigationView.getMenu().getItem(0).isChecked());
    }

    @Test
    public void recreateKeepsTheShownScreen() {
        ActivityController<PoliceSiren> controller = Robolectric.buildActivity(PoliceSiren.class).setup();
        controller.get().navigationView.getMenu().performIdentifierAction(R.id.left_main_menu_03, 0);
        // recreate destroys and rebuilds the activity; the screen, title and checked item must
        // survive the rebuild.
        controller.recreate();
        PoliceSiren activity = controller.get();
        assertTrue(shown(activity) instanceof LedLightFragment);
        assertEquals("LED LIGHT", title(activity));
        assertTrue(activity.navigationView.getMenu().getItem(2).isChecked());
    }

    @Test
    public void backClosesOpenDrawerFirstThenLeavesFromSiren() {
        PoliceSiren activity = launch();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        // The first back only closes the open drawer; the second, from the siren screen, finishes
        // the activity.
        activity.onBackPressed();
        settle(activity);
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refreshRebuildsTheScreen() {
        PoliceSiren activity = launch();
        View before = shown(activity).getView();
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_refresh));
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(shown(activity) instanceof SirenFragment);
        // A different view object shows that the siren screen was rebuilt, not kept.
        assertNotSame(before, shown(activity).getView());
    }

    @Test
    public void developerLinkOpensSmartApps() {
        PoliceSiren activity = launch();
        activity.navigationView.getHeaderView(0).findViewById(R.id.devGroup).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SmartAppsActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void statusBarIntegrationOpensTheRunningApp() {
        // commit writes synchronously, so the choice is stored before the activity starts and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("PREFERENCE_STATUSBAR_INTEGRATION", "1").commit();
        ActivityController<PoliceSiren> controller = Robolectric.buildActivity(PoliceSiren.class).setup();
        // Setting up the activity with 1 stored posts the notification without the settings screen
        // being opened.
        assertEquals(1, shadowOf(notifications()).size());

        // The saved intent is what a tap on the notification would send.
        Intent tap = shadowOf(shadowOf(notifications()).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PoliceSiren.class.getName(), tap.getComponent().getClassName());
        controller.newIntent(tap);
        // newIntent delivers the tap to the running activity, which records INTENT_KIND in its
        // intentKind field.
        assertEquals("STATUS_BAR", controller.get().intentKind);
    }
}
