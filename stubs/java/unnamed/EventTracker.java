/*
 * Stand-in for the analytics tracking SDK's tracker (see AnalyticsTrackerFactory). It keeps the
 * events it is given, with its URL, app id, session and user id, and logs them; it sends nothing.
 */
package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventTracker {
    public final String trackUrl;
    public final int appId;
    public int dispatchIntervalSeconds;
    public int session;
    public String userId;
    public final List<String> events = new ArrayList<>();

    EventTracker(String trackUrl, int appId) {
        this.trackUrl = trackUrl;
        this.appId = appId;
    }

    public void setDispatchInterval(int seconds) {
        dispatchIntervalSeconds = seconds;
    }

    public void startNewSession() {
        session++;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void trackEvent(String action, String label) {
        String event = action + "|" + label;
        events.add(event);
        Log.i("EventTracker", trackUrl + " app " + appId + " session " + session + " user " + userId + ": " + event);
    }
}
