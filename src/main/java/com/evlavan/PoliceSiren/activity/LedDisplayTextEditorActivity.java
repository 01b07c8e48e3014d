/*
 * Edits the text stored under PREFERENCE_LED_DISPLAY_TEXT and marks whether it was set through
 * PREFERENCE_LED_DISPLAY_TEXT_SET. The layout's field and three buttons are bound in onCreate, the
 * field is refilled from preferences on each resume, and button presses save, clear or close.
 * Whatever displays the LED text reads these keys from the default shared preferences, so both key
 * names must match that reader.
 */
package com.evlavan.PoliceSiren.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.R;

import com.evlavan.PoliceSiren.util.AppLog;

public class LedDisplayTextEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Assigned in onCreate before any click or resume can read it.
     */
    SharedPreferences preferences;
    EditText textEditor;
    Button saveButton;
    Button clearButton;
    Button closeButton;

    /**
     * Copy of the stored text from the last onResume, used only to fill the editor.
     */
    String savedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "onCreate()");
        super.onCreate(savedInstanceState);
        // Must stay ahead of setContentView, since window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_led_display_text_editor);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        textEditor = (EditText) findViewById(R.id.edit_text);
        saveButton = (Button) findViewById(R.id.save_button);
        clearButton = (Button) findViewById(R.id.clear_button);
        closeButton = (Button) findViewById(R.id.close_button);

        // The single onClick handler below serves all three buttons and branches on the id of the
        // clicked view.
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.save_button) {
            // The trimmed text is what gets stored, so leading and trailing spaces never reach the
            // preference, and blank input is saved as "" while the flag becomes true.
            String textContent = textEditor.getText().toString().trim();
            AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "getText : " + textContent);
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            editor.putString("PREFERENCE_LED_DISPLAY_TEXT", textContent);
            editor.putBoolean("PREFERENCE_LED_DISPLAY_TEXT_SET", true);
            // apply is asynchronous, so the activity closes right away while the write is still
            // pending.
            editor.apply();
            finish();
        }
        else if (id == R.id.clear_button) {
            textEditor.setText("");
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            // As in the blink editor, clear also empties the stored text, so the next resume
            // shows an empty field.
            editor.putString("PREFERENCE_LED_DISPLAY_TEXT", "");
            // A false flag lets readers tell a cleared value from a saved one, since both can hold
            // an empty string.
            editor.putBoolean("PREFERENCE_LED_DISPLAY_TEXT_SET", false);
            editor.apply();
        }
        else if (id == R.id.close_button) {
            // Leaves the preferences untouched and discards any unsaved edit.
            finish();
        }
    }

    @Override
    protected void onStart() {
        AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "onStart()");
        super.onStart();
    }

    @Override
    protected void onPause() {
        AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "onStop()");
        super.onStop();
    }

    @Override
    protected void onResume() {
        AppLog.log("LedDisplayTextEditorActivity", "PoliceSiren", "onResume()");
        super.onResume();

        // Runs on each resume, so unsaved text in the field is overwritten by the stored value;
        // with no stored value the field is emptied.
        savedText = preferences.getString("PREFERENCE_LED_DISPLAY_TEXT", "");
        textEditor.setText(savedText);
    }
}
