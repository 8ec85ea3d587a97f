/*
 * Starts the app the way the launcher does. It resolves the MAIN/LAUNCHER activity through the
 * package manager, builds it, waits for it to finish and follows the intent it started. The first
 * launch passes through the welcome screen to TapActivity, whose goods list is awaited and whose
 * visible texts are printed. A second launch must go straight to TapActivity.
 */
package com.zp365.zhnmshop;

import static com.zp365.zhnmshop.TestKit.*;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zp365.zhnmshop.activity.StartLoadingActivity;
import com.zp365.zhnmshop.activity.TapActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start, as the device does it: the application from the manifest, then the MAIN/LAUNCHER
 * activity, against the server replacement. It prints the texts of the main screen it reaches
 * (README: "Running the app here").
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Rule public ShopServerRule server = new ShopServerRule();

    @Test
    public void launcherReachesMainScreenWithGoodsAndSecondLaunchSkipsWelcome() throws Exception {
        // The first launch must lead to StartLoadingActivity, whose start button opens
        // TapActivity.
        Intent next = launch();
        assertEquals(StartLoadingActivity.class.getName(), next.getComponent().getClassName());
        Activity welcome = Robolectric.buildActivity(StartLoadingActivity.class, next).setup().get();
        welcome.findViewById(R.id.start_btn).performClick();
        next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(TapActivity.class.getName(), next.getComponent().getClassName());

        final Activity main = Robolectric.buildActivity(TapActivity.class, next).setup().get();
        final RecyclerView goods = (RecyclerView) main.findViewById(R.id.recyclerview);
        // Waits for the goods list to fill from the server: an adapter must be set and hold more
        // than 3 items.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return goods.getAdapter() != null && goods.getAdapter().getItemCount() > 3;
            }
        });
        StringBuilder texts = new StringBuilder();
        // Walks the whole window, so the printed dump and the 首页 check cover every visible text on
        // the main screen.
        collectTexts(main.getWindow().getDecorView(), texts);
        System.out.println("== " + main.getClass().getSimpleName() + " ==\n" + texts);
        assertTrue(texts.toString().contains("首页"));

        assertEquals(TapActivity.class.getName(), launch().getComponent().getClassName());
    }

    /** Starts the launcher activity and returns the screen it goes on to. */
    private Intent launch() throws Exception {
        // Restricting the query to the app's own package and taking the first match gives its
        // launcher activity. That class is loaded by name, so the test does not fix which activity
        // it is.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        final Activity splash = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // The splash finishes on its own after starting the next screen; polling covers any delay
        // before it does.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return splash.isFinishing();
            }
        });
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    /**
     * Depth-first over the view tree. A view that is not VISIBLE is skipped together with all its
     * children, and empty TextViews add nothing.
     */
    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
