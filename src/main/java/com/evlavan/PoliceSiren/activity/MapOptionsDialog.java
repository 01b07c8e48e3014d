/*
 * Dialog-style activity that lets the user choose the map type stored under
 * PREFERENCE_LOCATION_MAP_TYPE. onCreate loads the default shared preferences, wires the three
 * buttons to this activity's onClick and creates an analytics tracker, which onResume uses to send
 * a screen view. Picking map or satellite stores "NORMAL" or "SATELLITE" and closes; close leaves
 * the stored value unchanged.
 */
package com.evlavan.PoliceSiren.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;

public class MapOptionsDialog extends Activity implements View.OnClickListener {
	
	private Button mapButton;
	private Button satelliteButton;
	private Button closeButton;
    /**
     * Set in onCreate before any button can be pressed, which onClick relies on.
     */
    SharedPreferences preferences;
	String mapType;
	
	// ***********************************************
	// 구글 애널리틱스 처리
	// ***********************************************
    GoogleAnalytics analytics;
	/**
	 * Created in onCreate from R.xml.analytics_config and first used in onResume, which the
	 * lifecycle runs after onCreate.
	 */
	Tracker tracker;
	Context context;

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnMap:
			mapType = "NORMAL";
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("PREFERENCE_LOCATION_MAP_TYPE", mapType);
			// commit writes synchronously, so the new type is stored before finish closes the
			// dialog; the satellite branch does the same.
			editor.commit();
			finish();
			break;
		case R.id.btnSatellite:
			mapType = "SATELLITE";
			editor = preferences.edit();
			editor.putString("PREFERENCE_LOCATION_MAP_TYPE", mapType);
			editor.commit();
			finish();
			break;
		case R.id.btnClose:
			finish();
			break;
		}
	}
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onCreate()");
		super.onCreate(savedInstanceState);

        // Must come before setContentView, since window features can't be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀 바를 없애준다
        setContentView(R.layout.map_options_dialog);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Falls back to "NORMAL" when no type has been stored yet.
		mapType = preferences.getString("PREFERENCE_LOCATION_MAP_TYPE", "NORMAL");
		mapButton = (Button) findViewById(R.id.btnMap);
		satelliteButton = (Button) findViewById(R.id.btnSatellite);
		closeButton = (Button) findViewById(R.id.btnClose);
		
		mapButton.setOnClickListener(this);
		satelliteButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

        // ***********************************************
		// 구글 애널리틱스 처리
		// ***********************************************
		// Obtain the shared Tracker instance.
		context = this.getApplicationContext();
        analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker(R.xml.analytics_config);
	}

	
	@Override
	protected void onDestroy() {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onResume()");
		super.onResume();
		
		// Define a variable to contain a unique identifier for this screen.
		String screenName = "PoliceSiren#MapOptionsDialog";
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onResume()" + screenName);
		
		// Set the screen name on the tracker.
		tracker.setScreenName(screenName);
		
		// Send a screen view.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onStart() {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onStart()");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		AppLog.log("MapOptionsDialog", "PoliceSiren", "onStop()");
		super.onStop();
	}
}
