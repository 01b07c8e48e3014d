/*
 * Blinks the chosen text by toggling its visibility every 500 ms on the main thread. onResume
 * loads the stored or default text and starts the loop, and onPause removes it, so the loop runs
 * only while the screen is in front. The Edit button opens FlickerTextEditorActivity.
 */
package com.evlavan.PoliceSiren.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.activity.FlickerTextEditorActivity;
import com.evlavan.PoliceSiren.util.AppLog;
import com.evlavan.PoliceSiren.util.FontFitTextView;

/**
 * Drawer position 1: shows the blink text large, shown and hidden in turn. The text is read again
 * on every resume, so a text saved in FlickerTextEditorActivity shows at once.
 */
public class TextBlinkerFragment extends Fragment implements View.OnClickListener {

    FontFitTextView blinkText;
    final Handler handler = new Handler(Looper.getMainLooper());

    // 0.5초마다 글자를 보였다 숨겼다 한다
    private final Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            // Visibility is not reset on pause, so a resume continues from whichever state the
            // text was left in.
            blinkText.setVisibility(blinkText.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            handler.postDelayed(this, 500);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("TextBlinkerFragment", "PoliceSiren", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_text_blinker, container, false);
        blinkText = (FontFitTextView) view.findViewById(R.id.blink_text);
        view.findViewById(R.id.edit_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(1);
        ((PoliceSiren) getActivity()).checkNavigationItem(1);

        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The _SET flag picks between stored and default text; after Clear it is false, so the
        // default shows even though an empty string is stored.
        if (preferences.getBoolean("PREFERENCE_BLINK_TEXT_SET", false)) {
            blinkText.setText(preferences.getString("PREFERENCE_BLINK_TEXT", ""));
        } else {
            blinkText.setText(R.string.default_blink_text);
        }
        // Each onResume posts one task, matched by the removeCallbacks in onPause, so tasks do not
        // pile up across pauses.
        handler.post(blinkTask);
    }

    @Override
    public void onPause() {
        handler.removeCallbacks(blinkTask);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), FlickerTextEditorActivity.class));
    }
}
