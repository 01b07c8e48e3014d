/*
 * Toggles the camera torch from one button. onCreateView keeps the id of the first camera that
 * reports a flash, each click flips the torch on that camera, and onPause switches it off when the
 * screen is left. With no flash camera, a click only shows a short message.
 */
package com.evlavan.PoliceSiren.fragment;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Drawer position 2: turns the camera flash on and off, on the first camera that has one.
 */
public class LedLightFragment extends Fragment implements View.OnClickListener {

    Button torchButton;
    CameraManager cameraManager;
    String flashCameraId;   // 플래시가 없으면 null
    /**
     * The torch state as this fragment last set it; it changes only when setTorchMode succeeds.
     */
    boolean torchOn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("LedLightFragment", "PoliceSiren", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_led_light, container, false);
        torchButton = (Button) view.findViewById(R.id.torch_button);
        torchButton.setOnClickListener(this);

        cameraManager = (CameraManager) getActivity().getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String cameraId : cameraManager.getCameraIdList()) {
                // The characteristic may be null, and Boolean.TRUE.equals treats null as no flash;
                // with camera 0 without a flash and camera 1 with one, the loop keeps 1.
                Boolean flashAvailable = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flashAvailable)) {
                    flashCameraId = cameraId;
                    break;
                }
            }
        } catch (Exception e) {
            // A failure while listing cameras leaves flashCameraId null, which onClick then
            // reports as no flash.
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(2);
        ((PoliceSiren) getActivity()).checkNavigationItem(2);
    }

    @Override
    public void onPause() {
        // 화면을 떠나면 플래시를 끈다
        if (torchOn) {
            setTorch(false);
        }
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        if (flashCameraId == null) {
            Toast.makeText(getActivity(), R.string.no_flash, Toast.LENGTH_SHORT).show();
        } else {
            setTorch(!torchOn);
        }
    }

    private void setTorch(boolean on) {
        AppLog.log("LedLightFragment", "PoliceSiren", "setTorch() on : " + on);
        try {
            cameraManager.setTorchMode(flashCameraId, on);
            // State and label change only after setTorchMode returns, so a failed call leaves both
            // as they were; the label names the next action, Off while the torch is on.
            torchOn = on;
            torchButton.setText(on ? R.string.off : R.string.on);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
