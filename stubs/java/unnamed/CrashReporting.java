/*
 * Stand-in for the crash-reporting SDK's start-up call (see Crashlytics in stubs/java). It records
 * that crash reporting was started for the app and with which kit.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

public class CrashReporting {
    public static Context context;
    public static Crashlytics kit;

    public static void init(Context appContext, Crashlytics crashlytics) {
        context = appContext;
        kit = crashlytics;
        Log.i("CrashReporting", "crash reporting started for " + appContext.getPackageName());
    }
}
