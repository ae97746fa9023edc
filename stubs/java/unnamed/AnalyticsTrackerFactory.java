/*
 * Stand-in for the analytics tracking SDK's entry point (served by no registry reachable here):
 * newTracker gives an EventTracker that keeps and logs events and sends nothing.
 */
package unnamed;

import android.content.Context;

public class AnalyticsTrackerFactory {
    static AnalyticsTrackerFactory instance;
    Context context;

    AnalyticsTrackerFactory(Context context) {
        this.context = context;
    }

    public static synchronized AnalyticsTrackerFactory getInstance(Context context) {
        if (instance == null) {
            instance = new AnalyticsTrackerFactory(context.getApplicationContext());
        }
        return instance;
    }

    public EventTracker newTracker(String trackUrl, int appId) {
        return new EventTracker(trackUrl, appId);
    }
}
