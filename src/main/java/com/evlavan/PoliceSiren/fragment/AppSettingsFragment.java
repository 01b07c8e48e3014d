/*
 * Shows the app's preference screen and listens only to the status bar integration entry, so a new
 * choice takes effect as soon as it is picked rather than on the next start.
 */
package com.evlavan.PoliceSiren.fragment;

import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.evlavan.PoliceSiren.PoliceSiren;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;
import com.evlavan.PoliceSiren.util.StatusBarHelper;

/**
 * Drawer position 6: the app settings. A new status bar integration value is applied at once.
 */
public class AppSettingsFragment extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        AppLog.log("AppSettingsFragment", "PoliceSiren", "onCreatePreferences()");
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // findPreference returns null when no preference has this key, so the key must stay in
        // step with the preferences XML.
        findPreference("PREFERENCE_STATUSBAR_INTEGRATION").setOnPreferenceChangeListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((PoliceSiren) getActivity()).showTitleAt(6);
        ((PoliceSiren) getActivity()).checkNavigationItem(6);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        AppLog.log("AppSettingsFragment", "PoliceSiren", "onPreferenceChange() newValue : " + newValue);
        // The list entry's value arrives as a String; parseInt turns it into the number
        // StatusBarHelper switches on, and returning true lets the preference store the new value.
        StatusBarHelper.applyIntegration(getActivity().getApplicationContext(), Integer.parseInt((String) newValue));
        return true;
    }
}
