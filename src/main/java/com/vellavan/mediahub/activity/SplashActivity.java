/*
 * Startup screen that records version details for analytics, crash reports and the shared
 * VellavanContext cache. When the app version changes, it resets stored settings to the values in
 * string resources. An AsyncTask then sets up SyncManager off the main thread and publishes two
 * flags back to the UI thread. There the data folder and version details are cached and the next
 * screen is chosen: SupportActivity when a support screen is needed, otherwise MainActivity once
 * app data initialisation succeeds. Returning to this screen later reloads it through refreshPage,
 * so the startup check runs again.
 */
package com.vellavan.mediahub.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;

import unnamed.ScreenTracker;
import unnamed.AnalyticsTracker;
import unnamed.SyncManager;
import unnamed.AppUtils;
import unnamed.LogUtils;
import unnamed.PrefUtil;

public class SplashActivity extends Activity {

	static String logTag = LogUtils.toLogTag(SplashActivity.class
			.getSimpleName());
	/**
	 * True only between onCreate and the first onResume, so only later resumes trigger
	 * refreshPage.
	 */
	private boolean justCreated = false;
	ScreenTracker eventLogger = new ScreenTracker(SplashActivity.class
			.getSimpleName());

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Taken before anything else, so the minimum display time below counts from the start of
		// onCreate.
		final long start = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_SPLASH,
				AnalyticsTracker.SCREEN_SPLASH);
		eventLogger.trackEvent(AnalyticsTracker.APP_VERSION_EVENT,
				AppUtils.getVersionString());
		VellavanContext.crashlytics.setString("CLIENT_VERSION",
				AppUtils.getVersionString());
		VellavanContext.crashlytics.setString("App Instance Id",
				PrefUtil.getOrCreateAppInstanceId());
		LogUtils.debugIfLoggable(logTag, "onCreate called");
		justCreated = true;

		setContentView(R.layout.layout_splash);
		((TextView) findViewById(R.id.version)).setText(AppUtils
				.getVersionString());

		VellavanContext.cache.put("before", "-");
		VellavanContext.cache.put("BUILD VERSION",
				AppUtils.getVersionString());
		VellavanContext.cache.put("after", "-");
		VellavanContext.cache.put("BASE_URL",
				AppUtils.getResourceString(R.string.BASE_URL));

		AppUtils.reportVersionChange();
		AppUtils.runDailyChecks();

		// Any mismatch, upgrade or not, clears the sync-scheduled flag, rewrites the URL, tracking
		// and sync settings from resources, and resets both client data folders to 0.
		// Integer.valueOf throws NumberFormatException if one of the numeric resource strings does
		// not parse.
		if (PrefUtil.getAppVersionCode() != AppUtils.getVersionCode()) {
			LogUtils.debugIfLoggable(logTag,
					"Version changed " + PrefUtil.getAppVersionCode() + " -> "
							+ AppUtils.getVersionCode());
			PrefUtil.setSyncServiceScheduled(false);
			AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
					AnalyticsTracker.VERSION_UPDATE_EVENT);
			AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
					PrefUtil.getAppVersionCode() + " -> "
							+ AppUtils.getVersionCode());
			PrefUtil.setAppVersionCode(AppUtils.getVersionCode());
			// Reset app settings version
			PrefUtil.setAppSettingsVersion(AppUtils
					.getResourceString(R.string.appSettingsVersion));
			// Reset App Data url
			PrefUtil.setAppDataBaseUrl(AppUtils
					.getResourceString(R.string.BASE_URL));
			// Reset About page web view url
			PrefUtil.setAboutPageWebViewUrl(AppUtils
					.getResourceString(R.string.aboutWebViewUrl));

			// Reset TrackingURL
			PrefUtil.setTrackUrl(AppUtils.getResourceString(R.string.trackURL));
			PrefUtil.setTrackAppId(Integer.valueOf(AppUtils
					.getResourceString(R.string.trackAppId)));
			PrefUtil.setTrackSendFreqInSeconds(Integer.valueOf(AppUtils
					.getResourceString(R.string.trackSendFreqInSeconds)));
			PrefUtil.setSyncServiceFreqInHours(Integer.valueOf(AppUtils
					.getResourceString(R.string.syncServiceFreqInHours)));
			PrefUtil.setServiceSyncClientDataFolder(0);
			PrefUtil.setAppSyncClientDataFolder(0);
		}

		AsyncTask<Boolean, Boolean, Boolean> startupStatus = new AsyncTask<Boolean, Boolean, Boolean>() {
			@Override
			protected Boolean doInBackground(Boolean... params) {
				// Runs on a background thread, so SyncManager setup and data initialisation stay
				// off the main thread.
				return checkStartupState(params);
			}

			@Override
			protected void onProgressUpdate(Boolean... progress) {
				onStartupProgress(progress);
			}

			protected Boolean checkStartupState(Boolean... params) {
				SyncManager syncManager = new SyncManager();
				syncManager.setup();
				// initAppData runs only when no support screen is needed, so ret is false whenever
				// the support screen is chosen. Both flags are published as progress[0] and
				// progress[1] for the UI-thread handler.
				boolean supportScreenNeeded = syncManager.isSupportScreenNeeded();
				boolean ret = false;
				if (!supportScreenNeeded) {
					ret = syncManager.initAppData();
				}
				publishProgress(supportScreenNeeded, ret);
				return ret;
			}

			protected void onStartupProgress(Boolean... progress) {
				super.onProgressUpdate(progress);
				VellavanContext.cache.put("line1", "-");
				VellavanContext.cache.put("AppDataFolder",
						PrefUtil.getAppDataFolder());
				VellavanContext.cache.put("AppDataVersion",
						PrefUtil.getAppDataVersion());
				VellavanContext.cache.put(
						"AppDataUpdatedDateTime",
						DateFormat.format("MM/dd/yy h:mm ss a",
								PrefUtil.getAppDataUpdatedDateTime().longValue()));
				VellavanContext.cache.put("line2", "-");

				VellavanContext.cache.put("ServiceSyncClientDataFolder",
						PrefUtil.getServiceSyncClientDataFolder());
				VellavanContext.cache.put("ServiceSyncClientDataVersion",
						PrefUtil.getServiceSyncClientDataVersion());
				VellavanContext.cache.put("ServiceSyncDataUpdateDateTime",
						DateFormat.format("MM/dd/yy h:mm ss a",
								PrefUtil.getServiceSyncUpdateDateTime().longValue()));
				VellavanContext.cache.put("line3", "-");

				VellavanContext.cache.put("AppSyncClientDataFolder",
						PrefUtil.getAppSyncClientDataFolder());
				VellavanContext.cache.put("AppSyncClientDataVersion",
						PrefUtil.getAppSyncClientDataVersion());
				VellavanContext.cache.put("AppSyncDataUpdateDateTime",
						DateFormat.format("MM/dd/yy h:mm ss a",
								PrefUtil.getAppSyncUpdateDateTime().longValue()));
				VellavanContext.cache.put("line4", "-");
				eventLogger.trackEvent(AnalyticsTracker.DATA_VERSION_EVENT,
						PrefUtil.getAppDataVersion());

				// There are three outcomes. A needed support screen starts SupportActivity without
				// finishing, so coming back reaches onResume and refreshPage. A successful init
				// starts MainActivity and finishes. With neither flag set, nothing starts and the
				// splash stays visible.
				if (progress[0]) {
					Intent next = new Intent(SplashActivity.this,
							SupportActivity.class);
					SplashActivity.this.startActivity(next);
				} else if (progress[1]) {
					// The pause is a full 1000 ms on the UI thread whenever secondsSince reports
					// under 1, not just the remainder; for example, 0.3 s elapsed gives about 1.3
					// s on screen.
					if (AppUtils.secondsSince(start) < 1) {
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					Intent next = new Intent(SplashActivity.this,
							MainActivity.class);
					SplashActivity.this.startActivity(next);
					SplashActivity.this.finish();
				}
			}
		};
		// Executed with no arguments, so params in checkStartupState is empty.
		startupStatus.execute();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUtils.debugIfLoggable(logTag, "onStart called");
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		LogUtils.debugIfLoggable(logTag, "onRestart called");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtils.debugIfLoggable(logTag, "onResume called");
		if (!justCreated) {
			refreshPage();
		}
		justCreated = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogUtils.debugIfLoggable(logTag, "onPause called");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LogUtils.debugIfLoggable(logTag, "onStop called");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtils.debugIfLoggable(logTag, "onDestroy called");
	}

	@Override
	public void recreate() {
		super.recreate();
		LogUtils.debugIfLoggable(logTag, "recreate called");
	}

	@Override
	public void finish() {
		super.finish();
		LogUtils.debugIfLoggable(logTag, "finish called");
	}

	/**
	 * Relaunches this activity with its own launching intent so that onCreate and the startup
	 * check run anew. The flags clear activities above it and suppress the transition.
	 */
	private void refreshPage() {
		LogUtils.debugIfLoggable(logTag, "RefreshPage called");
		Intent intent = getIntent();
		// Closing all the Activities
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
				| Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		startActivity(intent);
	}
}
