/*
 * Builds a diagnostic screen at creation. It writes the sync schedule into VellavanContext.cache,
 * then adds one TextView per cache entry to the logList layout. A last view holds the preference
 * dump, which is also written to the debug log. Button handlers copy a button's label into the
 * clientVersion field.
 */
package com.vellavan.mediahub.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vellavan.a01.kids.R;
import com.vellavan.mediahub.common.VellavanContext;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import unnamed.AnalyticsTracker;
import unnamed.ContentCache;
import unnamed.LogUtils;
import unnamed.PrefUtil;

/**
 * Shows the collected diagnostic entries and the preference values
 */
public class LogActivity extends Activity {
    static String TAG = LogUtils.toLogTag(LogActivity.class.getSimpleName());

    /**
     * Routes through LogUtils.debugIfLoggable, so whether anything is output depends on that
     * logging check.
     */
    static void logMessage(String message) {
        LogUtils.debugIfLoggable(TAG, message);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsTracker.sendEvent(AnalyticsTracker.SCREEN_LOG, AnalyticsTracker.SCREEN_LOG);

        setContentView(R.layout.activity_log);

        // Converts hours to milliseconds: 6 hours gives 21,600,000 ms, shown below as every 360
        // mins and every 6 hours.
        long syncFreqMilli = PrefUtil.getSyncServiceFreqInHours() * 60 * 60 * 1000;

        // Written into the shared cache before the loop, so both schedule lines appear among the
        // listed entries.
        VellavanContext.cache.put("Sync schedule in mins: ",
                "every " + TimeUnit.MILLISECONDS.toMinutes(syncFreqMilli));

        VellavanContext.cache.put("Sync schedule in hours: ",
                "every " + TimeUnit.MILLISECONDS.toHours(syncFreqMilli));

        LinearLayout logListLinearLayout = (LinearLayout) findViewById(R.id.logList);

        // Raw-typed iteration over the cache; rows appear in the cache's own iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) VellavanContext.cache.entrySet()) {

            // Entries whose value is exactly "-" are hidden; a null value is shown as an empty
            // string after the key.
            if (entry.getValue() != null && entry.getValue().equals("-")) {
                continue;
            }

            StringBuilder sb = new StringBuilder();
            sb.append(entry.getKey().toString()).append(
                    ": ").append(entry.getValue() != null ? entry.getValue().toString() : "");

            TextView logView = new TextView(this);
            logView.setText(sb.toString());

            logListLinearLayout.addView(logView);
        }

        // Added last, after every cache entry, holding the whole preference dump in one view.
        TextView prefsLog = new TextView(this);
        prefsLog.setText(PrefUtil.toDebugString());

        logListLinearLayout.addView(prefsLog);

        logMessage(PrefUtil.toDebugString());

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.action_settings) {

            return true;
        }


        return super.onOptionsItemSelected(item);
    }


    public void updateAPK(View view) {

        new AsyncTask<Void, Void, Void>() {

            protected Void backgroundWork(Void... unused) {
                ContentCache.noOp();

                return null;
            }

            protected void finishWork(Void unused) {

            }

            @Override
            protected Void doInBackground(Void... params) {
                return backgroundWork(params);
            }

            @Override
            protected void onPostExecute(Void result) {
                finishWork(result);

            }

        }.execute();
    }

    /**
     * Copies the tapped button's label into the clientVersion field; kidsClicked below does the
     * same for its button.
     */
    public void mainClicked(View view) {
        Button mainRadio = (Button) view;
        final EditText userText = (EditText) findViewById(R.id.clientVersion);
        String value = mainRadio.getText().toString();
        userText.setText(value);
    }

    public void kidsClicked(View view) {
        Button kidRadio = (Button) view;
        final EditText userText = (EditText) findViewById(R.id.clientVersion);
        String value = kidRadio.getText().toString();
        userText.setText(value);
    }
}
