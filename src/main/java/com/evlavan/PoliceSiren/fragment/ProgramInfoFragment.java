/*
 * Fills a static info screen with the app name and the installed version name, formatted through
 * the version string resource, and marks drawer position 5 on resume.
 */
package com.evlavan.PoliceSiren.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

/**
 * Drawer position 5: the app's name and its version name from the PackageManager.
 */
public class ProgramInfoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.log("ProgramInfoFragment", "PoliceSiren", "onCreateView()");
        View view = inflater.inflate(R.layout.fragment_program_info, container, false);
        ((TextView) view.findViewById(R.id.app_name)).setText(R.string.app_name);
        try {
            // getPackageInfo throws when the package is not found, and the catch then leaves the
            // version view as the layout defines it. With versionName 1.0 the tests expect Version
            // 1.0.
            String versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            ((TextView) view.findViewById(R.id.app_version)).setText(getString(R.string.version, versionName));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(5);
        ((PoliceSiren) getActivity()).checkNavigationItem(5);
    }
}
