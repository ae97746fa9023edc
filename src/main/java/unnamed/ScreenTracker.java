/*
 * Screen-level wrapper that sends events in AnalyticsTracker's hierarchical format; trackAction
 * uses the ACTION level, which gets eight dashes.
 */
package unnamed;

public class ScreenTracker {
    String screenName;
    long startTime;
    public ScreenTracker(String name) {
        startTime = System.currentTimeMillis();
        screenName = name;
    }

    public void trackAction(String label) {
        AnalyticsTracker.sendHierarchicalEvent(AnalyticsTracker.ACTION, label);
    }
    public void trackEvent(String action, String label) {
        AnalyticsTracker.sendHierarchicalEvent(action, label);
    }

}
