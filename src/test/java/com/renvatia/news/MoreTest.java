/*
 * Robolectric tests cover the More tab and the screens it opens, against NewsServer, which is
 * started before each test: sharing, settings with theme and cache, about with version check,
 * feedback, statement and phone. Screens that would be opened for a result are built with start
 * from Screens. The login screen's result is fed back with receiveResult, so the flow that asked
 * for login continues. Some steps call the server directly over HTTP through get to set up data
 * the app will then read.
 */
package com.renvatia.news;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.renvatia.news.activity.AboutUsActivity;
import com.renvatia.news.activity.DetailActivity;
import com.renvatia.news.activity.FeedBackActivity;
import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.MyPublishDynamicActivity;
import com.renvatia.news.activity.SettingActivity;
import com.renvatia.news.activity.StatementActivity;
import com.renvatia.news.activity.dialog.ShareAppDialog;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.URLs;
import com.renvatia.news.common.UIHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import static com.renvatia.news.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 16: the More tab, settings (theme, cache), about (version, update, feedback, statement, phone). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoreTest {

    @Before
    public void server() throws Exception {
        NewsServer.start();
    }

    /**
     * My posts needs a login. The first tap starts LoginActivity for a result, and once that
     * result comes back, MyPublishDynamicActivity is started and the nickname appears.
     */
    @Test
    public void moreRowsOpenShareSettingsAboutAndMyPostsAfterLogin() throws Exception {
        MainActivity main = mainOnMoreTab();
        main.findViewById(R.id.morelayout_relshare).performClick();
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof ShareAppDialog && share.isShowing());
        share.dismiss();
        main.findViewById(R.id.morelayout_relsetting).performClick();
        awaitStarted(main, SettingActivity.class);
        main.findViewById(R.id.morelayout_relaboutus).performClick();
        awaitStarted(main, AboutUsActivity.class);

        main.findViewById(R.id.morelayout_reldynamic).performClick();
        ShadowActivity.IntentForResult asked = awaitStarted(main, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, asked.intent);
        logIn(login, "小明", "123456");
        shadowOf(main).receiveResult(asked.intent, shadowOf(login).getResultCode(), null);
        awaitStarted(main, MyPublishDynamicActivity.class);
        assertEquals("小明", text(main, R.id.morelayout_nickname));
    }

    @Test
    public void redDotShowsUnreadRepliesUntilMyPostsOpen() throws Exception {
        // The test logs in before the reply is posted, because someoneRepliesToMyPost reads the
        // stored user's token to find this user's newest post.
        LoginActivity login = start(LoginActivity.class, new Intent());
        logIn(login, "小明", "123456");
        someoneRepliesToMyPost();
        MainActivity main = mainOnMoreTab();
        // Both red dots must be shown: the one on the More row and the one on the footer tab.
        assertTrue(NewsServer.await(() -> main.findViewById(R.id.morelayout_circlere).getVisibility() == View.VISIBLE
                && main.findViewById(R.id.main_cirlclered).getVisibility() == View.VISIBLE));
        main.findViewById(R.id.morelayout_reldynamic).performClick();
        Intent posts = awaitStarted(main, MyPublishDynamicActivity.class).intent;
        // The unread replies travel to the posts screen as the "mymessage" extra. Opening that
        // screen hides both dots.
        assertFalse(((List<MyMessageBean>) posts.getSerializableExtra("mymessage")).isEmpty());
        assertEquals(View.GONE, main.findViewById(R.id.morelayout_circlere).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.main_cirlclered).getVisibility());
    }

    @Test
    public void nightAndDayThemeIsKeptBroadcastAndRecolours() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(NewsServer.await(() -> main.findViewById(R.id.layout_newslist) != null));
        SettingActivity setting = start(SettingActivity.class, new Intent());
        // The frame shown in day mode switches to night. The already running MainActivity must
        // recolour without being restarted.
        setting.findViewById(R.id.frame_lighttheme).performClick();
        NewsServer.await(() -> true);
        assertEquals(color(R.color.night_colorPrimaryDark), background(main, R.id.toolbar));
        assertEquals(color(R.color.night_title_Dark), background(main, R.id.main_layout_footer));
        assertEquals(color(R.color.night_title_Dark), background(main, R.id.indicator));
        assertEquals(color(R.color.textblack), background(main, R.id.layout_newslist));

        // A new settings screen and a new MainActivity both start in night mode, so the choice
        // outlives the activity that made it.
        SettingActivity again = start(SettingActivity.class, new Intent());
        assertEquals(View.VISIBLE, again.findViewById(R.id.frame_nighttheme).getVisibility());
        assertEquals(View.GONE, again.findViewById(R.id.frame_lighttheme).getVisibility());
        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(color(R.color.night_colorPrimaryDark), background(next, R.id.toolbar));
        again.findViewById(R.id.frame_nighttheme).performClick();
        NewsServer.await(() -> true);
        assertEquals(color(R.color.red), background(main, R.id.toolbar));
        assertEquals(color(R.color.white), background(main, R.id.layout_newslist));
    }

    @Test
    public void clearCacheEmptiesCachedPicturesAndObjects() throws Exception {
        ImageLoader images = ImageLoader.getInstance();
        images.clearMemoryCache(); // the loader outlives a test: start with nothing in memory, as a fresh start has
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits until the image loader holds at least one memory-cache key and at least one file
        // in its disk-cache directory.
        assertTrue(NewsServer.await(() -> !images.getMemoryCache().keys().isEmpty() && files(images) > 0));
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showDetail(row, "1001", "title", "desc", "pic", "url", "doc");
        Robolectric.buildActivity(DetailActivity.class, shadowOf(row).getNextStartedActivity()).setup();
        // Opening the detail for id 1001 caches the document under the key "doc_1001_". One tap on
        // clean must then empty the memory cache, the disk cache and this stored object.
        assertTrue(NewsServer.await(() -> AppContext.getInstance().readObject("doc_1001_") != null));

        SettingActivity setting = start(SettingActivity.class, new Intent());
        setting.findViewById(R.id.setting_relclean).performClick();
        assertTrue(images.getMemoryCache().keys().isEmpty());
        assertEquals(0, files(images));
        assertNull(AppContext.getInstance().readObject("doc_1001_"));
    }

    @Test
    public void aboutShowsVersionAndUpdateCheckOffersNewerVersionOnly() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        // The package info is the one the shadow package manager keeps, so changing its
        // versionCode below changes what the app reads as installed.
        PackageInfo installed = shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName());
        assertTrue(text(about, R.id.aboutus_appversion).endsWith(installed.versionName));
        about.findViewById(R.id.aboutus_relcheckversion).performClick();
        assertTrue(NewsServer.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().startsWith("发现新版本")));

        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // With the installed version code raised to 99, the same check must answer with the
        // "already the latest version" toast instead of the dialog.
        installed.versionCode = 99;
        about.findViewById(R.id.aboutus_relcheckversion).performClick();
        assertTrue(NewsServer.await(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void feedbackNeedsValidPhoneAndLoginThenIsSent() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.aboutus_relfeedback).performClick();
        ShadowActivity.IntentForResult toFeedback = awaitStarted(about, FeedBackActivity.class);
        FeedBackActivity feedback = start(FeedBackActivity.class, toFeedback.intent);
        // The nanoTime suffix makes the feedback text differ from run to run.
        type(feedback, R.id.feeback_edt, "列表偶尔加载很慢 " + System.nanoTime());
        // A four-digit number is rejected once the login step returns. The toast shows
        // Legitimatephone and the screen stays open.
        type(feedback, R.id.feedback_phone, "1234");
        feedback.findViewById(R.id.base_btnright).performClick();
        ShadowActivity.IntentForResult toLogin = awaitStarted(feedback, LoginActivity.class);
        LoginActivity login = start(LoginActivity.class, toLogin.intent);
        logIn(login, "阿杰", "654321");
        shadowOf(feedback).receiveResult(toLogin.intent, shadowOf(login).getResultCode(), null);
        assertEquals(feedback.getString(R.string.Legitimatephone), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        // An eleven-digit number passes. The real request still completes after the simulated
        // failure, finishes the screen and shows "反馈成功".
        type(feedback, R.id.feedback_phone, "13800138000");
        feedback.findViewById(R.id.base_btnright).performClick();
        // had the request failed (as ApiClient reports it), the dialog closes and the user is told
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(sending.isShowing());
        feedback.requestFailure(0, null, null, new java.io.IOException("no network"));
        assertFalse(sending.isShowing());
        assertEquals(feedback.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(NewsServer.await(feedback::isFinishing));
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast());
        // After the feedback result reaches the about screen, backing out of it must leave 99 as
        // its result code.
        shadowOf(about).receiveResult(toFeedback.intent, shadowOf(feedback).getResultCode(), null);
        about.onBackPressed();
        assertEquals(99, shadowOf(about).getResultCode());
    }

    @Test
    public void aboutOpensStatementAndDialsThePhoneAfterPermission() throws Exception {
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        about.findViewById(R.id.aboutus_relstatement).performClick();
        StatementActivity statement = start(StatementActivity.class, awaitStarted(about, StatementActivity.class).intent);
        assertEquals("大话手机免责声明", text(statement, R.id.main_title));

        about.findViewById(R.id.aboutus_relphone).performClick();
        // Tapping the phone row only requests CALL_PHONE. No call intent is started until the
        // grant is reported through onRequestPermissionsResult.
        ShadowActivity.PermissionsRequest asked = shadowOf(about).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
        assertNotEquals(Intent.ACTION_CALL, shadowOf(about).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        about.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The call URI is "tel:" followed by the number exactly as shown in aboutus_tvphone.
        assertEquals("tel:" + text(about, R.id.aboutus_tvphone), call.getDataString());
    }

    private static MainActivity mainOnMoreTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_footbar_more).performClick();
        // The user-face view existing means the More tab's layout has been inflated.
        assertTrue(NewsServer.await(() -> main.findViewById(R.id.morelayout_userface) != null));
        return main;
    }

    /** Another person (阿杰, on their own phone) comments on the logged-in user's newest post. */
    private static void someoneRepliesToMyPost() throws Exception {
        // Three raw requests to the server: list the logged-in user's feeds and take the first
        // feed_id, log in the other account to get its uid, then post a comment from that uid on
        // the feed. No app screen is involved.
        JSONObject mine = get(URLs.GET_MyDynamic + "&loginToken=" + AppContext.getInstance().getuserInfo().getLoginToken());
        String feed = mine.getJSONObject("data").getJSONArray("feeds").getJSONObject(0).getString("feed_id");
        String other = get(URLs.LOGIN + "&username=" + URLEncoder.encode("阿杰", "UTF-8") + "&password=654321")
                .getJSONObject("data").getString("uid");
        get(URLs.Post_COMMENT + "&type=feed&objid=" + feed + "&user_id=" + other + "&content=" + URLEncoder.encode("同款！", "UTF-8"));
    }

    /**
     * Reads the whole response body as UTF-8 and parses it as one JSON object. The stream is
     * closed even if parsing fails.
     */
    private static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
    }

    /**
     * list() returns null when the directory is missing or cannot be read, and that case counts as
     * zero files.
     */
    private static int files(ImageLoader images) {
        String[] files = images.getDiskCache().getDirectory().list();
        return files == null ? 0 : files.length;
    }

    private static int color(int res) {
        return RuntimeEnvironment.getApplication().getResources().getColor(res);
    }

    /**
     * Assumes the view's background is a plain ColorDrawable. Any other drawable makes the cast
     * throw.
     */
    private static int background(Activity activity, int id) {
        return ((ColorDrawable) activity.findViewById(id).getBackground()).getColor();
    }
}
