/*
 * Lets the user edit the text stored under the preference key PREFERENCE_BLINK_TEXT, along with
 * its flag PREFERENCE_BLINK_TEXT_SET. onCreate binds the field and three buttons, onResume copies
 * the stored text into the field, and onClick saves and closes, clears, or just closes. The text
 * reaches the rest of the app only through the default shared preferences.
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

public class FlickerTextEditorActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Set in onCreate and read in onClick and onResume, which the activity lifecycle always runs
     * after onCreate.
     */
    SharedPreferences preferences;
    EditText textEditor;
    Button saveButton;
    Button clearButton;
    Button closeButton;

    /**
     * Holds the value last read in onResume and is used only to fill the field.
     */
    String savedText;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "onCreate()");
        super.onCreate(savedInstanceState);
        // Comes before setContentView because window features must be requested before content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_flicker_text_editor);
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        textEditor = (EditText) findViewById(R.id.edit_text);
        saveButton = (Button) findViewById(R.id.save_button);
        clearButton = (Button) findViewById(R.id.clear_button);
        closeButton = (Button) findViewById(R.id.close_button);

        // All three buttons share this activity as listener, and onClick tells them apart by view
        // id.
        saveButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.save_button) {
            // Trimming turns "  stop  " into "stop" and a field of only spaces into an empty
            // string, and the set flag is still written as true in that case.
            String textContent = textEditor.getText().toString().trim();
            AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "textContent : " + textContent);
            SharedPreferences.Editor editor;
            editor = preferences.edit();
            editor.putString("PREFERENCE_BLINK_TEXT", textContent);
            editor.putBoolean("PREFERENCE_BLINK_TEXT_SET", true);
            // apply writes to disk in the background, so finish does not wait for the write.
            editor.apply();
            finish();
        }
        else if (id == R.id.clear_button) {
            // Clear also empties the stored text, so the next resume shows an empty field.
            textEditor.setText("");
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("PREFERENCE_BLINK_TEXT", "");
            editor.putBoolean("PREFERENCE_BLINK_TEXT_SET", false);
            editor.apply();
        }
        else if (id == R.id.close_button) {
            // Writes nothing, so edits made since the last save are dropped.
            finish();
        }
    }

    @Override
    protected void onStart() {
        AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "onStart()");
        super.onStart();
    }

    @Override
    protected void onPause() {
        AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "onPause()");
        super.onPause();
    }

    @Override
    protected void onStop() {
        AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "onStop()");
        super.onStop();
    }

    @Override
    protected void onResume() {
        AppLog.log("FlickerTextEditorActivity", "PoliceSiren", "onResume()");
        super.onResume();

        // Reloads on every resume, so the field shows the stored value and replaces unsaved typing
        // when the activity returns to the front; a missing key gives an empty field.
        savedText = preferences.getString("PREFERENCE_BLINK_TEXT", "");
        textEditor.setText(savedText);
    }
}
