/*
 * Each broadcast is logged, counted as an analytics event, then handed to a shared AsyncTask pool
 * thread that runs SyncRunner.runServiceSync while goAsync keeps the broadcast pending.
 */
package com.vellavan.mediahub.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import unnamed.AnalyticsTracker;
import unnamed.LogUtils;
import unnamed.SyncRunner;

/**
 * Woken by the alarm that MainActivity.scheduleSyncService sets, and on boot. Runs one service
 * sync off the main thread.
 */
public class BootupBroadcastReceiver extends BroadcastReceiver {
	static String TAG = LogUtils.toLogTag(BootupBroadcastReceiver.class.getSimpleName());

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debugIfLoggable(TAG, "onReceive called");
		AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION,
				AnalyticsTracker.SYNC_SERVICE_EVENT);
		// Without goAsync the broadcast counts as done once onReceive returns, and the process
		// could be stopped mid-sync.
		final PendingResult pendingResult = goAsync();
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					new SyncRunner().runServiceSync();
				} finally {
					// finish runs even when the sync throws, so the pending broadcast is always
					// released.
					pendingResult.finish();
				}
			}
		});
	}
}
