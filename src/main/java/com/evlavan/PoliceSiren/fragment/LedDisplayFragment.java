/*
 * Shows one line of text that scrolls across the screen, either the stored LED display text or a
 * default, with an Edit button that opens LedDisplayTextEditorActivity. The text is loaded in
 * onResume, so returning from the editor shows the saved text without any callback between the two
 * activities.
 */
package com.evlavan.PoliceSiren.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.activity.LedDisplayTextEditorActivity;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Drawer position 4: the LED display text scrolling across the screen like an LED sign (a
 * marquee), read again on every resume.
 */
public class LedDisplayFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept from onCreateView so that onResume, which always runs after it, can set the text.
     */
    TextView ledText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("LedDisplayFragment", "PoliceSiren", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_led_display, container, false);
        ledText = (TextView) view.findViewById(R.id.led_text);
        view.findViewById(R.id.edit_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(4);
        ((PoliceSiren) getActivity()).checkNavigationItem(4);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The _SET flag, not the stored text, decides which text shows: after the editor's Clear
        // the flag is false and the default string shows again.
        if (preferences.getBoolean("PREFERENCE_LED_DISPLAY_TEXT_SET", false)) {
            ledText.setText(preferences.getString("PREFERENCE_LED_DISPLAY_TEXT", ""));
        } else {
            ledText.setText(R.string.default_led_display_text);
        }
        // marquee 는 선택된 상태에서만 흐른다
        ledText.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), LedDisplayTextEditorActivity.class));
    }
}
