/*
 * Sets the window to full brightness while this screen is shown and puts back the earlier value
 * when it is left, pairing onResume and onPause through savedBrightness.
 */
package com.evlavan.PoliceSiren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Drawer position 3: the screen itself is the light, a white panel at full brightness while it
 * shows.
 */
public class ScreenLightFragment extends Fragment {

    /**
     * The window's brightness before onResume overrode it; -1 means no override, the value the
     * tests see restored.
     */
    float savedBrightness;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("ScreenLightFragment", "PoliceSiren", "onCreateView()");
        return inflater.inflate(R.layout.fragment_screen_light, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(3);
        ((PoliceSiren) getActivity()).checkNavigationItem(3);

        // 화면 밝기를 최대로
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Read before the override is written, otherwise onPause would restore full brightness.
        savedBrightness = params.screenBrightness;
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        // Changing the params object alone does not apply it; setAttributes pushes it to the
        // window.
        getActivity().getWindow().setAttributes(params);
    }

    @Override
    public void onPause() {
        // 원래 밝기로 되돌린다
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.screenBrightness = savedBrightness;
        getActivity().getWindow().setAttributes(params);
        super.onPause();
    }
}
