/*
 * Shows a support or upgrade screen whose texts and embedded web page come from cached settings,
 * and handles its two buttons. onCreate reads the settings once into a field and fills each text
 * view or the web view only when the matching value is non-blank, so the layout's own text stays
 * otherwise. gotoSplashScreen returns to the splash screen. upgrade opens the OK link either as a
 * store listing or as a plain web link, chosen by the action type. Both buttons close this screen
 * afterwards.
 */
package com.vellavan.mediahub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.model.Settings;

import unnamed.AnalyticsTracker;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.ContentCache;
import unnamed.LogUtils;
import unnamed.StringUtils;

public class SupportActivity extends BaseActivity{

	static String TAG = LogUtils.toLogTag(SupportActivity.class
			.getSimpleName());

	/**
	 * Assigned in onCreate; stays null if reading the cache throws, which upgrade checks before
	 * using it.
	 */
	Settings settings = null;

	static public void log(String message) {
		LogUtils.debugIfLoggable(TAG, message);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_SUPPORT,
				AnalyticsTracker.SCREEN_SUPPORT);
		setContentView(R.layout.activity_support);

		// Any failure while reading settings or filling views is printed and reported, and the
		// screen keeps whatever was set before the failure.
		try {

			settings = new ContentCache().getSettings();

			TextView actionDescView = (TextView) findViewById(R.id.actionDesc);
			TextView actionOkDescView = (TextView) findViewById(R.id.actionOkDesc);
			TextView actionCancelDescView = (TextView) findViewById(R.id.actionCancelDesc);
			
			WebView mWebView = (WebView) findViewById(R.id.actionWebView);
			WebSettings webSettings = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			
			if (settings.getActionDesc() != null && !StringUtils.isBlank(settings.getActionDesc())) {
				actionDescView.setText(settings.getActionDesc());
			}
			if (settings.getActionOkDesc() != null && !StringUtils.isBlank(settings.getActionOkDesc())) {
				actionOkDescView.setText(settings.getActionOkDesc());
			}
			if (settings.getActionCancelDesc() != null && !StringUtils.isBlank(settings.getActionCancelDesc())) {
				actionCancelDescView.setText(settings.getActionCancelDesc());
			}
			if (settings.getActionWebViewUrl() != null && !StringUtils.isBlank(settings.getActionWebViewUrl())) {
				mWebView.loadUrl(settings.getActionWebViewUrl());
			}
			
					
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.reportException(e);
		}
	}
	
	public void gotoSplashScreen(View view){
		
		log("gotoSplashScreen called");
		
		Intent intent = new Intent(this,SplashActivity.class);
		// clear the activities above the splash screen if it is already running
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivity(intent);
		// Finishing removes this screen, so back does not return to it.
		finish();
	}
	
	public void upgrade(View view){
		
		log("upgrade called");
		
		if(settings==null || StringUtils.isBlank(settings.getActionOkUrl())){
			
		} else {
			
			if (AppConstants.SOURCE_PLAY_STORE
					.equalsIgnoreCase(settings.getActionType())) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id="
						+ settings.getActionOkUrl()));
				startActivity(intent);
				finish();
				log("playstore type called");
			} else {
				log("weblink type called");
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(settings.getActionOkUrl()));
				startActivity(intent);
				finish();
			}
		}
		
	}


}
