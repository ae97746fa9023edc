/*
 * Drives a chain of activities: first the launcher found by querying the package manager, then
 * each activity the previous one started, for at most five hops. Each activity is built, shown,
 * and given real time while the main looper is drained, so posted work and pool threads can finish
 * before its visible texts are printed. When the chain stops, the last window's decor view is
 * drawn into a bitmap.
 */
package com.vellavan.mediahub;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: not a test, it asserts nothing. It builds the launcher
 * activity from the manifest, lets the looper and background tasks run until the next activities
 * start, prints each screen's name and texts, and saves the last screen as target/last-screen.png.
 * Run: mvn -B test -Dtest=AppLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.vellavan.a01.kids");
        // The first resolved launcher activity is used; setPackage keeps other packages out of the
        // query.
        String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0).get(0).activityInfo.name;
        Activity activity = start(Class.forName(launcher).asSubclass(Activity.class), launch);
        // The cap of five started activities stops a screen that keeps starting others from
        // looping forever.
        for (int screens = 0; screens < 5; screens++) {
            Intent next = waitForNextActivity(activity);
            // A null result after about ten seconds of idling means the screen started nothing, so
            // it is the last one.
            if (next == null) {
                break;
            }
            activity = start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        }
        View root = activity.getWindow().getDecorView();
        // This needs a laid-out decor view, because createBitmap throws on a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/last-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
    }

    Activity start(Class<? extends Activity> type, Intent intent) {
        // setup drives the activity through create, start and resume and makes its window visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup().visible();
        Activity activity = controller.get();
        // Three seconds of real time lets background work post its results to the main looper.
        idle(activity, 3000);
        System.out.println("== " + type.getSimpleName() + " (title: " + activity.getTitle() + ")");
        printTexts(activity.getWindow().getDecorView(), "   ");
        return activity;
    }

    Intent waitForNextActivity(Activity activity) {
        for (int i = 0; i < 100; i++) {
            // getNextStartedActivity takes the intent off the queue, so each start is seen once;
            // intents without a component are skipped.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            idle(activity, 100);
        }
        return null;
    }

    void idle(Activity activity, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // The main looper runs only when idled, so the loop alternates draining its queue with
            // 20 ms sleeps that give other threads time.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        // A last drain catches tasks posted during the final sleep.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    void printTexts(View view, String indent) {
        // A hidden view's whole subtree is skipped, including children that are visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i), indent);
            }
        }
    }
}
