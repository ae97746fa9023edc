/*
 * Extends the Android Application so that process-wide setup runs once, in onCreate, before any
 * component starts. It sets up crash reporting, stores the application context in a static field,
 * initialises the navigation state and builds one shared analytics tracker from values held in
 * preferences. Each risky step has its own try/catch, so a failure in one step is printed and does
 * not stop the later ones. The static config, cache and tracker fields hold state shared across
 * the whole process.
 */
package com.vellavan.mediahub.common;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.vellavan.mediahub.model.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.NavigationState;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.PrefUtil;
import unnamed.CrashReporting;
import unnamed.AnalyticsTrackerFactory;
import unnamed.EventTracker;

public class VellavanContext extends Application {
	static String tag = LogUtils.toLogTag(VellavanContext.class.getSimpleName());
	public static Config config = null;
	public static Map cache = new LinkedHashMap();
	public static Crashlytics crashlytics = new Crashlytics();

	//Make the application context available via static method
	private static Context appContext;

	static void log(String msg) {
		LogUtils.debugIfLoggable(tag, msg);
	}

	public static Context getAppContext() {
		return appContext;
	}

	@Override
	public void onCreate(){

		super.onCreate();
		log("onCreate called");
		try{
			// If this throws, the exception is printed and startup continues without crash
			// reporting.
			CrashReporting.init(this, new Crashlytics());
		} catch (Exception e){
			e.printStackTrace();
		}
		// This is assigned before the navigation state and tracker are set up. getAppContext
		// returns null until onCreate reaches this line.
		appContext = getApplicationContext();
		NavigationState.initInstance();
		try{
			this.initApiClient();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	static EventTracker apiClient;

	public static EventTracker getApiClient(){
		return apiClient;
	}

	/**
	 * Builds the tracker lazily and returns the cached one on later calls. On any exception it
	 * reports the error, resets apiClient to null and returns null, so the next call tries again.
	 */
	synchronized public EventTracker initApiClient(){
		if (apiClient == null) {
			try {
				int trackAppId = PrefUtil.getTrackAppId();
				// debug builds always report to app id 1
				boolean isDebugVariant = AppUtils.getPackageName().contains(".d.");
				if (isDebugVariant) {
					trackAppId = 1;
					PrefUtil.setTrackAppId(trackAppId);
				}
				apiClient = AnalyticsTrackerFactory.getInstance(this).newTracker(PrefUtil.getTrackUrl(), trackAppId);
				// If the factory returns null, configuration is skipped and apiClient stays null,
				// so a later call builds it again.
				if(apiClient != null){
					apiClient.setDispatchInterval(PrefUtil.getTrackSendFreqInSeconds());
					apiClient.startNewSession();
					apiClient.setUserId(PrefUtil.getOrCreateAppInstanceId());
				}
			} catch (Exception e) {
				e.printStackTrace();
				AppUtils.reportException(e);
				apiClient = null;
				return null;
			}
		}
		return apiClient;
	}

}
