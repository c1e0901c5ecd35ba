/*
 * A single Robolectric test starts the app through the launcher intent declared in the manifest,
 * then follows each activity the current one starts, for at most six screens. For each screen,
 * look waits until an activity is started or a time limit passes. It prints every visible
 * non-empty text, including those of a dialog that is showing, and draws a PNG of the window. When
 * a screen starts nothing and has a guide pager, every page is shown in turn before the start
 * button is tapped. The shot counter numbers the PNG files in the order they are taken.
 */
package com.renvatia.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (README: the start command): the manifest's launcher, then each screen that a
 * screen starts. It plays only the host's and the person's part: grants the permissions, looks at each screen for a
 * while (printing its texts and those of a dialog shown over it, saving a screenshot under target/screens/), and taps
 * the guide's start button.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {
    /**
     * Incremented before each save, so the files are named 01-…, 02-… in capture order.
     */
    private int shot;

    @Test
    public void launch() throws Exception {
        NewsServer.start();
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // Grants every permission the manifest requests, so no permission prompt holds up a
        // screen.
        PackageInfo info = pm.getPackageInfo("com.renvatia.news", PackageManager.GET_PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(info.requestedPermissions);
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.renvatia.news");
        // Takes the first activity that answers the launcher intent. The explicit class name set
        // next is what the loop instantiates.
        ResolveInfo launcher = pm.queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        // Stops after six screens, or earlier once a screen starts nothing.
        for (int screen = 0; intent != null && screen < 6; screen++) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            Intent next = look(activity, 4000);
            ViewPager guide = activity.findViewById(R.id.guidePages);
            // The guide pages are walked only when the screen started nothing within 4 s and shows
            // a pager with an adapter.
            if (next == null && guide != null && guide.getAdapter() != null) {
                for (int page = 0; page < guide.getAdapter().getCount(); page++) {
                    guide.setCurrentItem(page, false);
                    // Each page is looked at for one second. Only the result after the
                    // start-button tap decides the next screen.
                    next = look(activity, 1000);
                }
                activity.findViewById(R.id.image_start).performClick();
                next = look(activity, 500);
            }
            intent = next;
        }
    }

    /** Looks at the screen for up to the given time; prints its texts and saves a screenshot; returns what it started. */
    private Intent look(final Activity activity, long millis) throws Exception {
        final Intent[] next = new Intent[1];
        long end = System.currentTimeMillis() + millis;
        // getNextStartedActivity consumes the intent it returns, so the condition stores it in the
        // array, which the lambda can assign.
        NewsServer.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null
                || System.currentTimeMillis() > end);
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only a dialog that is still showing is captured. A dismissed latest dialog is ignored.
        View box = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        if (box != null) {
            texts.append(" | dialog:");
            collect(box, texts);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + ":" + texts);
        // A zero width or height would make Bitmap.createBitmap throw, so screens not yet laid out
        // are printed but not saved.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            root.draw(canvas);
            if (box != null) {
                // Dims the screen with semi-transparent black, then draws the dialog centred over
                // it. For a 720×1280 root and a 600×400 dialog, the offset is (60, 440).
                canvas.drawColor(0x99000000);
                canvas.translate((root.getWidth() - box.getWidth()) / 2f, (root.getHeight() - box.getHeight()) / 2f);
                box.draw(canvas);
            }
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir,
                    String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName())))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return next[0];
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children. Each non-empty TextView adds " [text]".
     */
    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
