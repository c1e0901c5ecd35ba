/*
 * Robolectric tests drive the discover tab of MainActivity against NewsServer, covering the video
 * list (refresh, paging, inline playback, praise, share) and the conference list (grouping by
 * state, live timers, database cache, opening a page). Each test calls openDiscover, which starts
 * the server and the activity and keeps them in controller and main. openVideos or openConferences
 * then narrows to one list. Helpers such as text, row, drag and pullDown come from the static
 * import of Screens. The last test builds a NewsSeedAdapter by hand on a bare Activity and never
 * starts the server.
 */
package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.adapter.NewsSeedAdapter;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.db.DBHelper;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

import static com.renvatia.news.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: the discover tab (ActiveFragment) with its videos and press conferences. */
@RunWith(RobolectricTestRunner.class)
public class DiscoverTest {
    /**
     * Set by openDiscover. Only the playback test uses it, to drive the activity's pause step.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    /**
     * After the pull, the server has nothing newer, so the count stays at 8. Loading more appends
     * one older video, taking the count from 8 to 9; the new row's title is then read at position
     * 7.
     */
    @Test
    public void videosLoadPullDownAndLoadMore() throws Exception {
        RecyclerView list = openVideos();
        assertEquals("星河 Nova 5 开箱", title(list, 1));
        assertEquals("远山 Peak X 外观展示", title(list, 2));
        assertEquals(8, list.getAdapter().getItemCount()); // refresh header, 6 videos, footer
        pullDown(list); // nothing newer on the server: the header stays open until the reply, then closes
        // While the refresh request is pending, the header row at position 0 has a positive layout
        // height.
        assertTrue(at(list, 0).getLayoutParams().height > 0);
        // The header counts as closed once its view is recycled away (null) or has shrunk to
        // height 0.
        assertTrue(NewsServer.await(() -> at(list, 0) == null || at(list, 0).getHeight() == 0));
        assertEquals(8, list.getAdapter().getItemCount());
        // Position 7 is the footer (header 0, videos 1 to 6). Scrolling there and dragging by -100
        // triggers the load of older videos.
        list.scrollToPosition(7);
        NewsServer.await(() -> true);
        drag(list, -100); // at the end: the older videos come
        assertTrue(NewsServer.await(() -> list.getAdapter().getItemCount() == 9));
        list.scrollToPosition(7);
        NewsServer.await(() -> true);
        assertEquals("耳机降噪实录", title(list, 7));
    }

    /**
     * Tapping the title-bar entries selects pager pages 1 and 0. Setting the page directly, as a
     * finished swipe would, must also move the title bar's underline views: view_publishmeet shows
     * and view_video hides.
     */
    @Test
    public void titleBarAndSwipeSwitchThePages() throws Exception {
        openDiscover();
        ViewPager pager = main.findViewById(R.id.find_viewpager);
        main.findViewById(R.id.rel_mainpublishmeet).performClick();
        NewsServer.await(() -> true);
        assertEquals(1, pager.getCurrentItem());
        main.findViewById(R.id.rel_mainvideo).performClick();
        NewsServer.await(() -> true);
        assertEquals(0, pager.getCurrentItem());
        pager.setCurrentItem(1); // as a swipe ends
        NewsServer.await(() -> true);
        assertEquals(View.VISIBLE, main.findViewById(R.id.view_publishmeet).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.view_video).getVisibility());
    }

    /**
     * Playback is stopped in four ways: by playing another row, by scrolling, by switching the
     * pager page, and by leaving the tab or pausing the activity. Each time, assertStopped checks
     * that the skin text is released, the player container is empty and the row's cover is back.
     */
    @Test
    public void playPutsThePlayerInTheRowAndStopsOnScrollPageTabAndPause() throws Exception {
        RecyclerView list = openVideos();
        TextView skin = play(at(list, 1));
        assertTrue(skin.getText().toString().contains("vu0001")); // the first video's id
        TextView other = play(at(list, 2)); // playing another row stops the first
        assertStopped(at(list, 1), skin);
        assertTrue(other.getText().toString().contains("vu0002"));
        // Net movement is 40 pixels down (100 down, then 60 back up). The assertion requires that
        // this scrolling stops the row that was playing.
        list.scrollBy(0, 100);
        list.scrollBy(0, -60); // scrolling back up
        assertStopped(at(list, 2), other);

        // Returns to the top so that row 1 is laid out and playable again before the page-switch
        // case.
        list.scrollToPosition(0);
        NewsServer.await(() -> true);
        skin = play(at(list, 1));
        main.findViewById(R.id.rel_mainpublishmeet).performClick(); // title bar: conferences page
        NewsServer.await(() -> true);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.find_viewpager)).getCurrentItem());
        assertStopped(at(list, 1), skin);

        main.findViewById(R.id.rel_mainvideo).performClick();
        NewsServer.await(() -> true);
        skin = play(at(list, 1));
        main.findViewById(R.id.main_footbar_more).performClick(); // another bottom tab
        NewsServer.await(() -> true);
        assertStopped(at(list, 1), skin);

        // Comes back to the discover tab from the More tab so a fresh playback can be stopped by
        // controller.pause().
        main.findViewById(R.id.main_footbar_periodical).performClick();
        NewsServer.await(() -> true);
        skin = play(at(list, 1));
        controller.pause();
        assertStopped(at(list, 1), skin);
    }

    /**
     * The first tap on the praise icon raises the counter by one, for example from 12 to "13", and
     * shows the "点赞成功" toast. A second tap only shows "你已经点过赞了" and leaves the count at before +
     * 1.
     */
    @Test
    public void praiseCountsOnce() throws Exception {
        RecyclerView list = openVideos();
        View row = at(list, 2);
        TextView count = row.findViewById(R.id.video_itemplguin);
        // The counter must hold a plain integer, or parseInt throws and the test fails here.
        int before = Integer.parseInt(count.getText().toString());
        row.findViewById(R.id.video_itemImagePlugin).performClick();
        assertTrue(NewsServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("" + (before + 1), count.getText().toString());
        row.findViewById(R.id.video_itemImagePlugin).performClick();
        NewsServer.await(() -> true);
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("" + (before + 1), count.getText().toString());
    }

    /**
     * Tapping share on row 2 must open a dialog. Choosing its WeChat entry hands the share service
     * that row's title and a URL of the form .../page/video/<digits>.html.
     */
    @Test
    public void shareOpensTheSharePanelForThatVideo() throws Exception {
        RecyclerView list = openVideos();
        at(list, 2).findViewById(R.id.video_itemtextshare).performClick();
        assertTrue(NewsServer.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_weichat).performClick();
        assertEquals("远山 Peak X 外观展示", UMSocialService.lastTitle);
        // lastUrl is passed as the assertion message, so a failing match prints the actual URL.
        assertTrue(UMSocialService.lastUrl, UMSocialService.lastUrl.matches(".*/page/video/\\d+\\.html"));
    }

    /**
     * Row 0 is the "starting" section header and row 1 the live conference. Upcoming rows follow
     * in order of start time, then a not-started one, and the ended one is last. Elapsed and
     * remaining times use the day/h:mm:ss form.
     */
    @Test
    @Config(qualifiers = "h1800dp") // every conference on screen
    public void conferencesGroupedCachedAndOpened() throws Exception {
        ListView list = openConferences();
        assertEquals(main.getString(R.string.confence_starting), text(list, 0, R.id.newsspeed_item_header));
        assertEquals("星河 Nova 5 发布会", text(list, 1, R.id.newsspeed_item_title));
        assertEquals("直播中", text(list, 1, R.id.newsspeed_item_starttime));
        // far is the list position of the conference that is about to start. The later ordering
        // checks compare other positions with it.
        int far = row(list, "远山秋季新品发布会");
        assertEquals("即将开始", text(list, far, R.id.newsspeed_item_commonstarttime));
        assertTrue(row(list, "蓝鲸 Wave 3 发布会") > far);
        assertEquals("未开始", text(list, row(list, "星河年度开发者大会"), R.id.newsspeed_item_commonstarttime));
        assertTrue(row(list, "星河年度开发者大会") > row(list, "蓝鲸 Wave 3 发布会"));
        assertEquals(list.getCount() - 1, row(list, "远山 Peak X 发布会"));
        assertEquals("已结束", text(list, list.getCount() - 1, R.id.newsspeed_item_commonstarttime));
        String since = text(list, 1, R.id.newsspeed_item_time), to = text(list, far, R.id.newsspeed_item_commontime);
        // The live conference has run for one hour, so its elapsed text is 0天1:00 plus the
        // seconds. The upcoming one starts in just under five hours (0天4:59:ss).
        assertTrue(since, since.matches("0天1:00:\\d\\d"));
        assertTrue(to, to.matches("0天4:59:\\d\\d"));
        // Advances the main looper's clock by two seconds so the row timers post their next ticks.
        // Lexical compareTo then works because the prefix and the digit widths stay fixed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(text(list, 1, R.id.newsspeed_item_time).compareTo(since) > 0); // counts up
        assertTrue(text(list, row(list, "远山秋季新品发布会"), R.id.newsspeed_item_commontime).compareTo(to) < 0); // down
        // All six conferences shown have also been written to the local database.
        assertEquals(6, DBHelper.getinstance(main).getnewSeedList().size());

        // Drains any activity started earlier, so the next read returns only the one started by
        // the item click.
        shadowOf(main).getNextStartedActivity();
        shadowOf(list).performItemClick(row(list, "远山秋季新品发布会"));
        Intent page = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().matches(".*/page/conf/\\d+\\.html"));
    }

    /**
     * The server's clock must pass the upcoming conference's stime. Then the looper is advanced so
     * the row's countdown ends and the list regroups it under "on now".
     */
    @Test
    @Config(qualifiers = "h1800dp")
    public void endedCountdownMovesItsConferenceToOnNow() throws Exception {
        ListView list = openConferences();
        assertEquals("即将开始", text(list, row(list, "蓝鲸新品预热直播"), R.id.newsspeed_item_commonstarttime));
        String start = null;
        // Reads the start time from the database copy, because the row shows only a countdown.
        for (NewsSeedBean bean : DBHelper.getinstance(main).getnewSeedList()) {
            if (bean.getTitle().equals("蓝鲸新品预热直播")) start = bean.getStime();
        }
        final String stime = start;
        // The string comparison orders the times only while both use the same fixed-width date
        // format.
        assertTrue(NewsServer.await(() -> StringUtils.getCurrent_time().compareTo(stime) >= 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the device clock reaches it too
        // Position 0 is the header and position 1 is the conference that was already live, so the
        // moved one lands at 2.
        assertEquals(2, row(list, "蓝鲸新品预热直播")); // under "on now", after the one already on
        assertEquals("直播中", text(list, 2, R.id.newsspeed_item_starttime));
    }

    /** However often the list asks for a conference's row, its timer finishes once; a list letting go of the rows stops theirs. */
    @Test
    public void eachConferenceTimerFinishesOnceAndStopsWithItsList() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long now = new Date().getTime();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // on ends 3 s from now and soon starts 3 s from now, so both timers reach their moment
        // within the 5 s idle. The callback should run exactly twice, although getView is called 6
        // times (3 passes × 2 rows).
        NewsSeedBean on = seed(0, f.format(now - 3600000), f.format(now + 3000));
        NewsSeedBean soon = seed(1, f.format(now + 3000), f.format(now + 7200000));
        // A one-element array, so the lambda can increment a value the test reads afterwards.
        int[] finished = {0};
        NewsSeedAdapter adapter = new NewsSeedAdapter(host, Arrays.asList(on, soon), p -> finished[0]++, false);
        for (int i = 0; i < 3; i++) for (int r = 0; r < 2; r++) adapter.getView(r, null, new FrameLayout(host));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, finished[0]);

        // By this point both moments lie in the past, so any timer still running from these new
        // rows would fire within the next idle and push the count above 2.
        ListView list = new ListView(host);
        list.setAdapter(adapter);
        for (int r = 0; r < 2; r++) adapter.getView(r, null, list);
        list.setAdapter(null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(2, finished[0]);
    }

    private static NewsSeedBean seed(int type, String stime, String etime) {
        NewsSeedBean b = new NewsSeedBean();
        b.setId("" + type);
        b.setType(type);
        b.setTitle("发布会 " + type);
        b.setStime(stime);
        b.setEtime(etime);
        return b;
    }

    /** Opens the discover tab and looks at it for a while (it joins the title bar to the pager after a second). */
    private View openDiscover() throws Exception {
        NewsServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        long tapped = System.currentTimeMillis();
        main.findViewById(R.id.main_footbar_periodical).performClick();
        assertTrue(NewsServer.await(() -> System.currentTimeMillis() - tapped > 1200));
        // The discover fragment is looked up under the tag "TAG3", and its root view is returned.
        return main.getSupportFragmentManager().findFragmentByTag("TAG3").getView();
    }

    private RecyclerView openVideos() throws Exception {
        RecyclerView list = openDiscover().findViewById(R.id.recyclerview);
        // More than two children means the header plus at least rows 1 and 2, which the tests use.
        assertTrue(NewsServer.await(() -> list.getChildCount() > 2));
        return list;
    }

    private ListView openConferences() throws Exception {
        ListView list = openDiscover().findViewById(R.id.newscoference_recyclerview);
        main.findViewById(R.id.rel_mainpublishmeet).performClick();
        // Waits for more than five laid-out rows after switching the pager to the conferences
        // page.
        assertTrue(NewsServer.await(() -> list.getChildCount() > 5));
        return list;
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) at(list, position).findViewById(R.id.video_itemtitle)).getText().toString();
    }

    private static View at(RecyclerView list, int position) { // the refresh header is position 0
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Returns the first child of the row's player container, the skin TextView. Its text carries
     * the video id while playing and starts with "已释放" after release.
     */
    private TextView play(View row) throws Exception {
        row.findViewById(R.id.video_play).performClick();
        NewsServer.await(() -> true);
        // Playing hides the cover frame of the row.
        assertEquals(View.GONE, row.findViewById(R.id.video_itemframelayout).getVisibility());
        return (TextView) ((ViewGroup) row.findViewById(R.id.video_itemv4play)).getChildAt(0);
    }

    private static void assertStopped(View row, TextView skin) {
        assertTrue(skin.getText().toString().startsWith("已释放"));
        assertEquals(0, ((ViewGroup) row.findViewById(R.id.video_itemv4play)).getChildCount());
        assertEquals(View.VISIBLE, row.findViewById(R.id.video_itemframelayout).getVisibility());
    }
}
