/*
 * Title-less screen of links to other apps: each LinearLayout row found in onCreate sends its
 * click to this activity's onClick, which calls the matching SmartAppLauncher method with this
 * activity as context. onCreate also creates an analytics tracker, and onResume sends a screen
 * view under a fixed screen name each time the screen comes to the foreground. Back finishes the
 * activity directly.
 */
package com.evlavan.PoliceSiren.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.preference.PreferenceManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.evlavan.PoliceSiren.R;
import com.evlavan.PoliceSiren.util.AppLog;
import com.evlavan.PoliceSiren.util.SmartAppLauncher;

public class SmartAppsActivity extends Activity implements View.OnClickListener {
	
	/**
	 * One row view per link; each is kept only to attach this activity as its click listener.
	 */
	LinearLayout currencyConverterLink;
	LinearLayout appManagerLink;
	LinearLayout fileManagerLink;
	LinearLayout notesLink;
	LinearLayout quickSettingsLink;
	LinearLayout translateLink;
	LinearLayout smartCalculatorLink;
	LinearLayout dDayManagerLink;
	LinearLayout policeSirenLink;
	LinearLayout passwordManagerLink;
	LinearLayout appShareLink;
	
	// ***********************************************
	// 구글 애널리틱스 처리
	// ***********************************************
    GoogleAnalytics analytics;
	/**
	 * Created at the end of onCreate and first used in onResume.
	 */
	Tracker tracker;
	Context context;

	
	@Override
	public void onClick(View v) {
		// Rows are told apart by view id; each case must use an id wired in onCreate, and a click
		// from a view with no matching case does nothing.
		switch (v.getId()) {
		case R.id.linearLinkCurrencyConverter:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openCurrencyConverter(this);
			break;
		case R.id.linearLinkAppManager:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openAppManager(this);
			break;
		case R.id.linearLinkFileManager:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openFileManager(this);
			break;
		case R.id.linearLinkNotes:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openNotes(this);
			break;
		case R.id.linearLinkQuickSettings:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openQuickSettings(this);
			break;
		case R.id.linearLinkTranslateFree:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openTranslateFree(this);
			break;
		case R.id.linearLinkSmartCalculator:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openSmartCalculator(this);
			break;
		case R.id.linearLinkDDayManager:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openDDayManager(this);
			break;
		case R.id.linearLinkPoliceSiren:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openPoliceSiren(this);
			break;
		case R.id.linearLinkPasswordManager:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openPasswordManager(this);
			break;
		case R.id.linearLinkAppShare:
			// --- 앱 바로가기 연결
			SmartAppLauncher.openAppShare(this);
			break;
		}
	}
    
    
	@Override
	public void onBackPressed() {
		// Ends this activity directly instead of running the default back handling.
		finish();
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onCreate");
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView below, since window features can't be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 타이틀 바를 없애준다
		
    	// The application context, not the activity, is what GoogleAnalytics.getInstance receives
    	// below.
    	context = this.getApplicationContext();
        setContentView(R.layout.smart_apps);
        PreferenceManager.getDefaultSharedPreferences(this);
		currencyConverterLink = (LinearLayout) findViewById(R.id.linearLinkCurrencyConverter);
		appManagerLink = (LinearLayout) findViewById(R.id.linearLinkAppManager);
		fileManagerLink = (LinearLayout) findViewById(R.id.linearLinkFileManager);
		notesLink = (LinearLayout) findViewById(R.id.linearLinkNotes);
		quickSettingsLink = (LinearLayout) findViewById(R.id.linearLinkQuickSettings);
		translateLink = (LinearLayout) findViewById(R.id.linearLinkTranslateFree);
		smartCalculatorLink = (LinearLayout) findViewById(R.id.linearLinkSmartCalculator);
		dDayManagerLink = (LinearLayout) findViewById(R.id.linearLinkDDayManager);
		policeSirenLink = (LinearLayout) findViewById(R.id.linearLinkPoliceSiren);
		passwordManagerLink = (LinearLayout) findViewById(R.id.linearLinkPasswordManager);
		appShareLink = (LinearLayout) findViewById(R.id.linearLinkAppShare);
		
		// Each row's click goes to onClick above.
		currencyConverterLink.setOnClickListener(this);
		appManagerLink.setOnClickListener(this);
		fileManagerLink.setOnClickListener(this);
		notesLink.setOnClickListener(this);
		quickSettingsLink.setOnClickListener(this);
		translateLink.setOnClickListener(this);
		smartCalculatorLink.setOnClickListener(this);
		dDayManagerLink.setOnClickListener(this);
		policeSirenLink.setOnClickListener(this);
		passwordManagerLink.setOnClickListener(this);
		appShareLink.setOnClickListener(this);

        // ***********************************************
		// 구글 애널리틱스 처리
		// ***********************************************
		// Obtain the shared Tracker instance.
        analytics = GoogleAnalytics.getInstance(context);
		tracker = analytics.newTracker(R.xml.analytics_config);
	}
	
	
	@Override
	protected void onDestroy() {
		// This and the other lifecycle overrides below log and defer to the superclass; only
		// onResume adds work.
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onDestroy()");
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onPause()");
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onResume()");
		// Runs on every return to the foreground, so one screen view is sent per resume rather
		// than once per creation.
		super.onResume();
		
		// Define a variable to contain a unique identifier for this screen.
		String screenName = "PoliceSiren#SmartAppsActivity";
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onResume()" + screenName);
		
		// Set the screen name on the tracker.
		tracker.setScreenName(screenName);
		
		// Send a screen view.
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onStart() {
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onStart()");
		super.onStart();
	}
	
	@Override
	protected void onStop() {
		AppLog.log("SmartAppsActivity", "PoliceSiren", "onStop()");
		super.onStop();
	}
	
}
