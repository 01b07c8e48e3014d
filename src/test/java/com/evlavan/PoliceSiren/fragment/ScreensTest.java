/*
 * Robolectric tests that open each drawer screen through one shared activity and check its
 * behavior: the siren's blink and sound, the torch, screen brightness, the two text editors, the
 * version line and the status bar setting. Because every open reuses the same controller, moving
 * to another screen pauses the previous fragment. That is how the tests check that leaving turns
 * the torch off and restores brightness.
 */
package com.evlavan.PoliceSiren.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioTrack;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.activity.FlickerTextEditorActivity;
import com.evlavan.PoliceSiren.activity.LedDisplayTextEditorActivity;
import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
    /**
     * Null until the first open in a test; JUnit creates a new instance for each test, so the
     * activity is not shared between tests.
     */
    private ActivityController<PoliceSiren> controller;

    // Starts the app and picks the screen in its drawer, as a user does.
    private PoliceSiren open(int itemId) {
        if (controller == null) {
            controller = Robolectric.buildActivity(PoliceSiren.class).setup();
        }
        ((NavigationView) controller.get().findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // The fragment transaction is posted, so the looper must run before the new screen exists.
        // Item ids and positions differ: left_main_menu_01 opens the siren, 02 the blink text, 03
        // the LED light, 04 the screen light, 06 the LED display, 11 program info and 12 settings.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private <T> T shown(Class<T> type) {
        return type.cast(controller.get().getSupportFragmentManager().findFragmentById(R.id.frame_container));
    }

    private int panelColor(PoliceSiren activity) {
        // setBackgroundColor leaves a ColorDrawable as the background, so its color can be read
        // back.
        return ((ColorDrawable) activity.findViewById(R.id.light_panel).getBackground()).getColor();
    }

    @Test
    public void sirenBlinksAndSoundsUntilStopped() {
        PoliceSiren activity = open(R.id.left_main_menu_01);
        activity.findViewById(R.id.start_button).performClick();
        AudioTrack sound = shown(SirenFragment.class).audioTrack;
        assertEquals(AudioTrack.PLAYSTATE_PLAYING, sound.getPlayState());
        int color = panelColor(activity);
        // 500 ms is one blink period, enough for the next flip.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotEquals(color, panelColor(activity));

        activity.findViewById(R.id.start_button).performClick();
        assertEquals(AudioTrack.PLAYSTATE_STOPPED, sound.getPlayState());
        color = panelColor(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        // 1500 ms without a change shows that the blink task was removed, not just delayed.
        assertEquals(color, panelColor(activity));
    }

    @Test
    public void ledLightTurnsTheFlashOnAndOffWhenLeft() throws Exception {
        CameraManager cameras = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics noFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Only camera 1 reports a flash, so the fragment must skip camera 0.
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", noFlash);
        shadowOf(cameras).addCamera("1", flash);

        PoliceSiren activity = open(R.id.left_main_menu_03);
        activity.findViewById(R.id.torch_button).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("1"));
        // Opening the siren pauses the LED light fragment, whose onPause turns the torch off.
        open(R.id.left_main_menu_01);
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }

    @Test
    public void ledLightWithoutFlashShowsMessage() {
        // No camera is added in this test, so no flash is found and the click shows the no_flash
        // toast.
        open(R.id.left_main_menu_03).findViewById(R.id.torch_button).performClick();
        assertEquals(app.getString(R.string.no_flash), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void screenLightIsFullBrightnessOnlyWhileShown() {
        PoliceSiren activity = open(R.id.left_main_menu_04);
        // 1 is BRIGHTNESS_OVERRIDE_FULL; after leaving, the -1 read before the override is
        // restored.
        assertEquals(1f, activity.getWindow().getAttributes().screenBrightness, 0);
        open(R.id.left_main_menu_01);
        assertEquals(-1f, activity.getWindow().getAttributes().screenBrightness, 0);
    }

    // Edits the screen's text through its Edit button and checks Save, Clear and Close.
    private void checkEditor(int itemId, Class<? extends AppCompatActivity> editorClass, int textId, String key, String defaultText) {
        PoliceSiren activity = open(itemId);
        TextView text = activity.findViewById(textId);
        assertEquals(defaultText, text.getText().toString());

        activity.findViewById(R.id.edit_button).performClick();
        Intent editIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(editorClass.getName(), editIntent.getComponent().getClassName());
        AppCompatActivity editor = Robolectric.buildActivity(editorClass, editIntent).setup().get();
        ((EditText) editor.findViewById(R.id.edit_text)).setText("  SLOW DOWN ");
        // Save stores the text trimmed: the spaces around SLOW DOWN are gone in the stored value
        // and on screen.
        editor.findViewById(R.id.save_button).performClick();
        assertTrue(editor.isFinishing());
        assertEquals("SLOW DOWN", preferences.getString(key, null));
        assertTrue(preferences.getBoolean(key + "_SET", false));
        // Pausing and resuming makes the fragment read the preferences again, as returning from
        // the editor would.
        controller.pause().resume();
        assertEquals("SLOW DOWN", text.getText().toString());

        editor = Robolectric.buildActivity(editorClass, editIntent).setup().get();
        editor.findViewById(R.id.close_button).performClick();
        assertTrue(editor.isFinishing());
        // Close keeps the stored text and its flag.
        assertTrue(preferences.getBoolean(key + "_SET", false));

        editor = Robolectric.buildActivity(editorClass, editIntent).setup().get();
        editor.findViewById(R.id.clear_button).performClick();
        assertFalse(preferences.getBoolean(key + "_SET", true));
        // Clear stores an empty string and a false flag, and the screen then falls back to its
        // default text.
        assertEquals("", preferences.getString(key, null));
        controller.pause().resume();
        assertEquals(defaultText, text.getText().toString());
    }

    @Test
    public void blinkTextEditorClearEmptiesTheStoredText() {
        checkEditor(R.id.left_main_menu_02, FlickerTextEditorActivity.class, R.id.blink_text, "PREFERENCE_BLINK_TEXT", "POLICE");
    }

    @Test
    public void ledDisplayEditorClearEmptiesTheStoredText() {
        checkEditor(R.id.left_main_menu_06, LedDisplayTextEditorActivity.class, R.id.led_text, "PREFERENCE_LED_DISPLAY_TEXT", "POLICE - PLEASE PULL OVER");
    }

    @Test
    public void programInfoShowsTheVersionName() {
        TextView version = open(R.id.left_main_menu_11).findViewById(R.id.app_version);
        // Expects the build's versionName to be 1.0.
        assertEquals("Version 1.0", version.getText().toString());
    }

    @Test
    public void settingsStatusBarChoicePostsAndRemovesTheNotification() {
        open(R.id.left_main_menu_12);
        ListPreference integration = shown(AppSettingsFragment.class).findPreference("PREFERENCE_STATUSBAR_INTEGRATION");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // callChangeListener calls onPreferenceChange directly and returns its result, without the
        // list dialog.
        assertTrue(integration.callChangeListener("1"));
        Intent tap = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(PoliceSiren.class.getName(), tap.getComponent().getClassName());
        assertEquals("STATUS_BAR", tap.getStringExtra("INTENT_KIND"));

        assertTrue(integration.callChangeListener("2"));
        // Choosing 2 cancels the notification that 1 posted.
        assertEquals(0, shadowOf(notifications).size());
    }
}
