/*
 * Robolectric tests of the app's start, run with native graphics so that decoded pictures have
 * real pixels. Each test first starts NewsServer, and the screens' network work is then waited for
 * through NewsServer.await with a condition. Within one test, the preferences and files written by
 * one screen are read by the next screen built. This is how a single test covers a first run and a
 * later one. Tabs are checked by fragment tag, and the update offer by the latest AlertDialog.
 */
package com.renvatia.news;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.WelcomeActivity;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the start - guide, splash, main screen with its tabs, back twice, update check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Before
    public void server() throws Exception {
        // The server is running before any activity is built, because the splash and update tests
        // wait on answers from it.
        NewsServer.start();
    }

    @Test
    public void firstRunShowsGuideLaterRunGoesToSplash() {
        // Robolectric gives each test fresh preferences, so this first build counts as a first
        // run: a three-page guide, and no screen is started yet.
        WelcomeActivity first = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ViewPager guide = first.findViewById(R.id.guidePages);
        assertEquals(3, guide.getAdapter().getCount());
        assertNull(shadowOf(first).getNextStartedActivity());
        // Index 2 is the last of the three pages, reached without animation so that the start
        // image on it can be tapped at once.
        guide.setCurrentItem(2, false);
        first.findViewById(R.id.image_start).performClick();
        assertEquals(AppStart.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        // The same test keeps the preferences the first run wrote, so this build skips the guide
        // and goes straight to AppStart.
        WelcomeActivity later = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(AppStart.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    /** A 720x1280 screen: the splash stores the high picture's address and a later start shows that picture. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void splashFetchesFromServerShowsPictureLaterAndTapOpensAd() throws Exception {
        // With the cached picture removed, the first splash must fetch from the server. The second
        // start writes the file, and only the third finds it on disk.
        new File(Tools.PICPATHNAME).delete();
        AppStart first = Robolectric.buildActivity(AppStart.class).setup().get();
        // Waits until the splash has closed, stored both PIC_PATH and productid, and created the
        // database. pref gives "" for an absent key, so isEmpty means the key is not stored yet.
        assertTrue(NewsServer.await(() -> first.isFinishing() && !pref(first, Constant.PIC_PATH).isEmpty()
                && !pref(first, "productid").isEmpty() && DBHelper.getinstance(first).isExist()));
        assertEquals(MainActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        // The qualifiers give 360dp x 2.0 = 720 px by 640dp x 2.0 = 1280 px, and for that size the
        // stored splash address is the purple picture.
        assertTrue(pref(first, "splash").endsWith("/pic/purple.png"));
        assertTrue(pref(first, Constant.PIC_PATH).endsWith("/page/ad/1.html"));

        AppStart second = Robolectric.buildActivity(AppStart.class).setup().get();
        assertTrue(NewsServer.await(() -> second.isFinishing() && Tools.isExist(Tools.PICPATHNAME)));
        shadowOf(second).getNextStartedActivity();

        AppStart later = Robolectric.buildActivity(AppStart.class).setup().get();
        ImageView picture = later.findViewById(R.id.splash_Img);
        // Reads one pixel of the decoded bitmap. Color.red takes bits 16-23, which are high for
        // purple and near zero for blue.
        int pixel = ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(2, 2);
        assertTrue("purple, not blue: " + Integer.toHexString(pixel), Color.red(pixel) > 100);
        picture.performClick();
        // TimerTask.cancel returns false when the task was already cancelled, has already run or
        // was never scheduled, so a false result here means the tap left nothing pending.
        assertFalse("the tap stops the splash fetch", later.mTimerTask.cancel());
        Intent main = shadowOf(later).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The tap hands the stored ad address to MainActivity as an extra under the same key.
        assertEquals(pref(later, Constant.PIC_PATH), main.getStringExtra(Constant.PIC_PATH));

        shadowOf(later.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // MainActivity is built with the splash's intent, so the ad address reaches it, and it
        // opens that page with ACTION_VIEW.
        MainActivity opened = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = shadowOf(opened).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(pref(later, Constant.PIC_PATH), page.getDataString());
    }

    @Test
    public void bottomTabsShowTheirFragmentsAndTitleBars() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView title = main.findViewById(R.id.text_title);
        TextView add = main.findViewById(R.id.main_add);
        // Footbar buttons map to fragment tags: message to TAG1, manage to TAG2, periodical to
        // TAG3 and more to TAG4.
        assertOnly(main, "TAG1");
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertEquals(main.getString(R.string.login), add.getText().toString());

        main.findViewById(R.id.main_footbar_manage).performClick();
        assertOnly(main, "TAG2");
        assertEquals(View.VISIBLE, title.getVisibility());
        assertTrue(title.isClickable());
        // The manage tab empties the add button's text but keeps the button visible.
        assertEquals("", add.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());

        main.findViewById(R.id.main_footbar_periodical).performClick();
        assertOnly(main, "TAG3");
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_mainvideo).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rel_mainpublishmeet).getVisibility());

        main.findViewById(R.id.main_footbar_more).performClick();
        assertOnly(main, "TAG4");
        assertEquals(View.GONE, title.getVisibility());
        assertEquals(View.GONE, add.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rel_mainvideo).getVisibility());

        main.findViewById(R.id.main_footbar_message).performClick();
        // Coming back to the first tab restores the app-name title and shows the add button again.
        assertOnly(main, "TAG1");
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        assertEquals(View.VISIBLE, add.getVisibility());
    }

    @Test
    public void backOnceHintsBackTwiceQuicklyLeaves() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        back(main);
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // Advances the main looper's clock by 2100 ms. The back press that follows counts as a
        // first press again, so it hints instead of leaving; only the next, quick one finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        back(main);
        assertFalse(main.isFinishing());
        back(main);
        assertTrue(main.isFinishing());
    }

    @Test
    public void updateCheckRunsOnFirstStartAndAgainAfterADay() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // On a first start no update time is stored, so the check runs and shows the offer titled
        // with the server's version.
        assertTrue(NewsServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 1.1.0", shadowOf(offer).getTitle().toString());
        long checked = SettingHelper.getSharedPreferences(main, "Updatetime", 0L);
        assertTrue(checked > 0);

        // Moves the stored check time back 25 hours: 25 * 3600 * 1000 = 90,000,000 ms. That is
        // more than a day, so the next MainActivity checks again.
        SettingHelper.setEditor(main, "Updatetime", checked - 25 * 3600 * 1000L);
        Robolectric.buildActivity(MainActivity.class).setup();
        // A different latest dialog shows that the second start made a new check.
        assertTrue(NewsServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != offer));
        // The default of -1 tells an absent key apart from a stored 0, so this asserts that the
        // second check stored 0.
        assertEquals(0L, SettingHelper.getSharedPreferences(main, "Updatetime", -1L));
    }

    private static String pref(Activity activity, String key) {
        return SettingHelper.getSharedPreferences(activity, key, "");
    }

    private static void assertOnly(MainActivity main, String shown) {
        // Idling the main looper first applies pending fragment transactions. The shown tag must
        // exist and be visible, and every other tag must be absent or hidden.
        shadowOf(Looper.getMainLooper()).idle();
        for (String tag : new String[]{"TAG1", "TAG2", "TAG3", "TAG4"}) {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tag);
            if (tag.equals(shown)) assertTrue(tag, f != null && f.isVisible());
            else assertTrue(tag, f == null || f.isHidden());
        }
    }

    private static void back(Activity activity) {
        // Only the key-down event is sent, and the toast and the finish are seen after it alone.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
