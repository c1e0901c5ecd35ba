/*
 * End-to-end Robolectric tests of MainActivity's first bottom tab, run against the local news
 * server that NewsServer.start brings up before each test. Tests publish items with HTTP posts to
 * the server's admin endpoint, build MainActivity, swipe its pager with list(), then poll with
 * NewsServer.await while the main looper runs until the expected rows appear. The row helpers turn
 * data-row indexes into adapter positions by skipping the refresh header, the headlines carousel
 * header and the load-more footer. Whether an item is published before or after the activity
 * starts decides if it arrives in the first load or only after a pull-down, a load at the end or a
 * new start.
 */
package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvatia.news.activity.DetailActivity;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.SettingActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.renvatia.news.adapter.HeadlinesAdapter;
import com.renvatia.news.adapter.MessageAdapter;
import com.renvatia.news.adapter.MessageViewHolder;
import com.renvatia.news.adapter.NewsAdapter;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.ListFocusBean;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.bean.NewsListBean;
import com.renvatia.news.bean.SecondMenuBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.AslynJSON;
import com.renvatia.news.util.Tools;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;

import static com.renvatia.news.Screens.loading;
import static com.renvatia.news.Screens.pullDown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 10: the first bottom tab's four lists (headlines with its carousel, news, reviews, guide). */
@RunWith(RobolectricTestRunner.class)
public class NewsTabsTest {
    /**
     * Indexed by pager page, so the order must match the pager's pages 0 to 3; each entry is both
     * the type sent to the server when publishing and the message of the assertion that fails for
     * that page.
     */
    private static final String[] TYPES = {"top", "news", "reviews", "guide"};

    @Before
    public void start() throws Exception {
        // The server process stays up across tests and keeps what earlier tests published, which
        // is why titles below carry System.nanoTime(); only the app's static singletons and bitmap
        // list are reset here.
        NewsServer.start();
    }

    @Test
    public void tappedHeadlineOpensItsArticleAndNextStartShowsItReadFromTheCacheThenTheServersNewerOnes() throws Exception {
        // Published before the activity is built, so the first load includes it; the test expects
        // this newest item to be data row 0.
        String read = "头条" + System.nanoTime(), id = publish("top", read);
        Activity first = main();
        row(loaded(first, 0), 0, 0).performClick();
        // Consumes the intent that the tap started, so a later assertDetail sees only the next
        // start.
        assertDetail(first, id);

        String newer = "头条" + System.nanoTime();
        publish("top", newer);
        // A second activity in the same test keeps the local database, so its list is first filled
        // from the cache that the first activity wrote.
        Activity again = main();
        RecyclerView cached = list(again, 0);
        // At least six rows must be there before any server reply is handled, and the row read
        // earlier must carry the read colour.
        assertTrue(rows(cached, 0) >= 6);
        assertEquals(again.getResources().getColor(R.color.comment_okay), title(find(cached, 0, read)).getCurrentTextColor());
        // The item published after the first start reaches the top only once the server's reply is
        // posted to the main looper, so this polls instead of checking once.
        assertTrue(NewsServer.await(() -> text(row(cached, 0, 0)).contains(newer)));
    }

    @Test
    public void pullingDownEachListAddsTheNewerItemsWhichOpenAndStayReadInTheChosenTheme() throws Exception {
        Activity main = main();
        // Every list is loaded first, so each pull-down below refreshes a list that already has
        // rows rather than making its first load.
        for (int i = 0; i < 4; i++) loaded(main, i);
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.frame_lighttheme).performClick();
        String[] titles = new String[4];
        for (int i = 0; i < 4; i++) {
            RecyclerView list = list(main, i);
            publish(TYPES[i], "较早" + System.nanoTime());
            // Two items are published per list, one here and one before, so the headlines
            // pull-down is expected to report exactly two updates in its toast.
            String title = titles[i] = "最新" + System.nanoTime(), id = publish(TYPES[i], title);
            pullDown(list);
            // A final copy of the loop index for the lambda.
            final int page = i;
            assertTrue(TYPES[i], NewsServer.await(() -> text(row(list, page, 0)).contains(title)));
            if (i == 0) assertEquals("已完成2条更新", ShadowToast.getTextOfLatestToast());
            TextView time = row(list, i, 0).findViewById(R.id.newsitem_headertime);
            if (i > 0) assertEquals(TYPES[i], main.getResources().getColor(R.color.night_list_text), time.getCurrentTextColor());
            if (i > 0) assertEquals(TYPES[i], main.getResources().getColor(R.color.night_list_text), title(row(list, i, 0)).getCurrentTextColor());
            row(list, i, 0).performClick();
            assertDetail(main, id);
        }
        // The night theme is chosen before the new start, so the read colour is checked under the
        // other theme than the one the rows were opened in.
        settings.findViewById(R.id.frame_nighttheme).performClick();
        Activity again = main();
        for (int i = 0; i < 4; i++) {
            int read = title(find(loaded(again, i), i, titles[i])).getCurrentTextColor();
            assertEquals(TYPES[i], again.getResources().getColor(R.color.comment_okay), read);
        }
    }

    @Test
    public void reachingTheEndOfEachListLoadsOlderItems() throws Exception {
        Activity main = main();
        for (int i = 0; i < 4; i++) {
            RecyclerView list = loaded(main, i);
            // The row count and last title are captured so the test can prove that older items are
            // appended after the existing rows and do not replace them.
            final int page = i, before = rows(list, i);
            String last = title(row(list, i, before - 1)).getText().toString();
            // Scrolling back to the top first makes the smooth scroll travel the whole list, so
            // the scroll listener sees the end being reached.
            list.scrollToPosition(0);
            pump();
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            assertTrue(TYPES[i], NewsServer.await(() -> {
                // Each poll advances the clock by 200 ms so the smooth-scroll animation keeps
                // moving toward the footer between checks.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                return rows(list, page) > before;
            }));
            assertEquals(last, title(row(list, i, before - 1)).getText().toString());
        }
    }

    @Test
    public void carouselTurnsByItselfWithItsDotsAndTitleAndATapOpensItsArticle() throws Exception {
        Activity main = main();
        RecyclerView list = loaded(main, 0);
        ViewPager carousel = list.findViewById(R.id.viewPager);
        TextView title = list.findViewById(R.id.header_title);
        String first = title.getText().toString();
        // The first dot is the focused one before any turn.
        assertEquals(R.drawable.dot_focused, shadowOf(list.findViewById(R.id.header_dot1).getBackground()).getCreatedFromResId());
        // Idling 4500 ms is expected to let the carousel turn exactly once, moving from page 0 to
        // page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals(1, carousel.getCurrentItem());
        assertNotEquals(first, title.getText().toString());
        assertEquals(R.drawable.dot_focused, shadowOf(list.findViewById(R.id.header_dot2).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal, shadowOf(list.findViewById(R.id.header_dot1).getBackground()).getCreatedFromResId());
        // The tapped page is the one in sight, and its article's server title must equal the
        // header title the carousel now shows.
        shown(carousel).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(title.getText().toString(), articleTitle(detail.getStringExtra("documentid")));
        // swiped back, the tap opens the picture shown
        carousel.setCurrentItem(0, false);
        pump();
        shown(carousel).performClick();
        assertEquals(title.getText().toString(), articleTitle(shadowOf(main).getNextStartedActivity().getStringExtra("documentid")));
    }

    /** Rows tapped without a head picture or any picture open their article; a reused row shows its own parts. */
    @Test
    public void rowsWithoutPicturesOpenAndReusedRowsShowTheirOwnSourceAndPictures() throws Exception {
        Activity main = main();
        NewsBean bare = new NewsBean();
        bare.setDocumentid("7");
        bare.setDoc_type("0");
        bare.setHead_pic("");
        bare.setIs_read(true);
        // the headlines list counts two rows ahead of its data, the other lists one
        new NewsAdapter(main, Arrays.asList(bare)).onItemClick(new View(main), 2);
        assertDetail(main, "7");
        ListFocusBean row = new ListFocusBean();
        row.setNewsBean(bare);
        new HeadlinesAdapter(main, Arrays.asList(row)).onItemClick(new View(main), 1);
        assertDetail(main, "7");

        // The picture URL is only compared as the requested address through Screens.loading; the
        // test does not need the image to load.
        String pic = "https://localhost:" + NewsServer.PORT + "/pic/red.png";
        MessageAdapter messages = new MessageAdapter(new ArrayList<>(), main, false);
        MessageViewHolder holder = messages.onCreateViewHolder(new FrameLayout(main), 0);
        // Both messages are bound to the same holder in turn, so the checks show that binding the
        // second message replaces what the first, with an empty source, left behind.
        messages.setLists(Arrays.asList(message("", pic), message("来源", pic)));
        messages.onBindViewHolder(holder, 0);
        messages.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.text_newstype.getVisibility());
        assertEquals("来源", holder.text_newstype.getText().toString());
        // The first cell of the holder's inner picture grid must request the second message's
        // picture URL.
        View cell = ((BaseAdapter) holder.linear_test.getAdapter()).getView(0, null, new FrameLayout(main));
        assertTrue(loading(cell.findViewById(R.id.personitem_img)).startsWith(pic));
    }

    @Test
    public void newsReviewsAndGuideLoadWhenFirstShownWithAnAdRowAfterEveryFifthItem() throws Exception {
        Activity main = main();
        for (int i = 1; i < 4; i++) {
            ViewPager pager = main.findViewById(R.id.pager);
            // Before being swiped to, pages 1 to 3 already have a view but no rows, proving that
            // their load waits until they are first shown.
            RecyclerView unseen = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView().findViewById(R.id.recyclerview);
            assertEquals(0, rows(unseen, i));
            RecyclerView list = loaded(main, i);
            // Of the first seven data rows only index 5 shows an ad, that is right after the fifth
            // item.
            for (int r = 0; r < 7; r++) assertEquals(TYPES[i] + r, r == 5, ad(row(list, i, r)) != null);
            row(list, i, 5).performClick();
            Intent opened = shadowOf(main).getNextStartedActivity();
            // An ad row may open DetailActivity or an ACTION_VIEW intent with an http address;
            // either is accepted.
            assertTrue(opened.getComponent() != null ? opened.getComponent().getClassName().equals(DetailActivity.class.getName())
                    : Intent.ACTION_VIEW.equals(opened.getAction()) && opened.getDataString().startsWith("http"));
        }
    }

    @Test
    public void reviewsPullDownPutsEachAdInItsOwnSlot() throws Exception {
        // The extra ad is published before the first load, so a second distinct ad is available
        // when the pull-down adds more rows.
        publishAd("reviews", "评测广告" + System.nanoTime());
        Activity main = main();
        RecyclerView list = loaded(main, 2);
        for (int i = 0; i < 5; i++) publish("reviews", "评测" + System.nanoTime());
        pullDown(list);
        // Five new items on top of the first load are expected to reach 13 data rows, enough to
        // place an ad at index 5 and another at index 11.
        assertTrue(NewsServer.await(() -> rows(list, 2) >= 13));
        String first = ad(row(list, 2, 5)), second = ad(row(list, 2, 11));
        assertTrue(first != null && second != null);
        assertNotEquals(first, second);
    }

    @Test
    public void aFailedLoadOfOlderItemsKeepsTheListShownWithAToastAndEndsTheFooter() throws Exception {
        Activity main = main();
        for (int i = 1; i < 4; i++) {
            RecyclerView list = loaded(main, i);
            ShadowToast.reset();
            reachEnd(list);
            // The footer is read through reflection from XRecyclerView's private field mFooterRow.
            Field spinner = XRecyclerView.class.getDeclaredField("mFooterRow");
            spinner.setAccessible(true);
            View footer = (View) spinner.get(list);
            assertEquals(View.VISIBLE, footer.getVisibility());
            // The request for older items fails, as ApiClient reports a refused connection.
            ((ApiClient.HttpResponseListener) page(main, i)).requestFailure(0, null, null, new ConnectException());
            assertEquals(TYPES[i], View.VISIBLE, page(main, i).getView().findViewById(R.id.listviewlayout).getVisibility());
            assertEquals(main.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
            assertEquals(View.GONE, footer.getVisibility());
        }
    }

    @Test
    public void olderNewsAtTheEndGoOnWithTheNextAd() throws Exception {
        // Six items are published before the start, giving the first load enough rows that loading
        // older items reaches the second ad slot at index 11.
        for (int n = 0; n < 6; n++) publish("news", "新闻" + System.nanoTime());
        Activity main = main();
        RecyclerView list = loaded(main, 1);
        String first = ad(row(list, 1, 5));
        reachEnd(list);
        assertTrue(NewsServer.await(() -> rows(list, 1) >= 13));
        String second = ad(row(list, 1, 11));
        assertTrue(first != null && second != null);
        assertNotEquals(first, second);
    }

    @Test
    public void listsFilledAgainOrGivenANewViewShowEachItemOnceAndCloseWithTheApp() throws Exception {
        ActivityController<MainActivity> app = app();
        for (int i = 1; i < 4; i++) {
            RecyclerView list = loaded(app.get(), i);
            int before = rows(list, i);
            Fragment page = page(app.get(), i);
            // Filled again from the cache, then the page's view is built anew while the fragment lives on.
            page.getClass().getMethod("setRefresh").invoke(page);
            assertEquals(TYPES[i], before, rows(list, i));
            FragmentManager fm = page.getFragmentManager();
            // Detaching and reattaching destroys and rebuilds the fragment's view while the
            // fragment instance is kept.
            fm.beginTransaction().detach(page).commitNow();
            fm.beginTransaction().attach(page).commitNow();
        }
        // Tearing the activity down through pause, stop and destroy checks that the lists close
        // with the app without error.
        app.pause().stop().destroy();
    }

    @Test
    public void headlinesOfferARetryWhenTheFirstLoadFailsAndTheirCarouselStopsWithTheApp() throws Exception {
        ActivityController<MainActivity> app = app();
        RecyclerView list = list(app.get(), 0);
        Fragment headlines = page(app.get(), 0);
        View top = headlines.getView();
        // The first request fails, as ApiClient reports a refused connection.
        ((ApiClient.HttpResponseListener) headlines).requestFailure(0, null, null, new ConnectException());
        // The failed first load swaps the list for the error layout, whose retry button starts a
        // new request.
        assertEquals(View.VISIBLE, top.findViewById(R.id.layout_loadingerror).getVisibility());
        top.findViewById(R.id.loadchecknet_btn).performClick();
        // After the retry the list must be visible again and hold at least six data rows.
        assertTrue(NewsServer.await(() -> rows(list, 0) >= 6 && list.isShown()));
        ViewPager carousel = list.findViewById(R.id.viewPager);
        int shown = carousel.getCurrentItem();
        app.pause().stop().destroy();
        // A refresh reply that lands after the app has closed, as ApiClient hands it on.
        Bundle refresh = new Bundle();
        // The bundle's tag 1 marks the reply as a refresh, the case the headlines fragment handles
        // after the app is gone.
        refresh.putInt("tag", 1);
        ((ApiClient.HttpResponseListener) headlines).requestObjectSuccess(new EntityBean<HeadLineBean>(), refresh);
        // 7000 ms is long enough for the carousel to have turned if its timer were still running
        // after destroy, so an unchanged page shows it stopped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(7000));
        assertEquals(shown, carousel.getCurrentItem());
    }

    @Test
    public void swipingThroughTheFourListsAndBackKeepsThemShown() throws Exception {
        Activity main = main();
        // Visits pages 0, 1, 2, 3 and back to 0, waiting each time for at least six rows, so no
        // list may lose its rows after being swiped away.
        for (int i : new int[] {0, 1, 2, 3, 2, 1, 0}) loaded(main, i);
        assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
    }

    @Test
    public void aTypeWithoutNewsAnEntryWithoutDocTypeAndASavedRowAreHandled() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Asking for the type "video" is expected to give a reply with no data.
        EntityBean<HeadLineBean> none = Screens.call(host, api -> api.getNews(System.currentTimeMillis(), "", "video", "", 0));
        assertNull(none.getData());

        NewsListBean parsed = new NewsListBean();
        // getList must fill and return the given bean even when one entry lacks doc_type.
        assertSame(parsed, AslynJSON.getInstatnce(host).getList(parsed,
                "{\"list\":{\"1\":{\"title\":\"一\",\"doc_type\":\"1\"},\"2\":{\"title\":\"二\"}}}"));

        ListFocusBean row = new ListFocusBean();
        row.setNewsBean(new NewsBean());
        // Serializing a ListFocusBean that holds a NewsBean must not throw, which needs both to be
        // serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(row);
    }

    @Test
    public void aStoredMenuOfTwoPagesStillGivesTheFourListsAndAThemeChangeBeforeTheViewIsHarmless() throws Exception {
        // Only two menu entries are stored, yet the pager must still offer all four lists.
        for (String entry : new String[] {"头条,top", "新闻,news"}) {
            SecondMenuBean bean = new SecondMenuBean();
            bean.setTitle(entry.split(",")[0]);
            bean.setType(entry.split(",")[1]);
            DBHelper.getinstance(RuntimeEnvironment.getApplication()).addsecondmenu(bean);
        }
        Activity main = main();
        assertEquals(4, ((ViewPager) main.findViewById(R.id.pager)).getAdapter().getCount());
        loaded(main, 3);
        // the tab is created with the screen, its view only when the screen starts
        Activity early = Robolectric.buildActivity(MainActivity.class).create().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The night-theme broadcast is sent while the tab has no view yet and must not fail.
        Tools.sendbroadcast(early, Constant.CHANGE_NIGHT, "", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    // ---- helpers ----

    private static Activity main() {
        // Returns an activity taken through setup, that is created, started and resumed.
        return app().get();
    }

    private static ActivityController<MainActivity> app() {
        // An explicit intent is passed so the activity starts with a component like a real launch.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup();
    }

    /** Swipes to list i and waits for its first rows. */
    private static RecyclerView loaded(Activity main, int i) throws Exception {
        RecyclerView list = list(main, i);
        // Six data rows is taken as the sign that a list's first load has arrived.
        assertTrue(TYPES[i], NewsServer.await(() -> rows(list, i) >= 6));
        return list;
    }

    /** The fragment of list i. */
    private static Fragment page(Activity main, int i) {
        // Relies on the pager adapter's getItem giving the fragment that holds page i's view.
        return ((FragmentStatePagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(i);
    }

    /** Scrolls to the end of the list and stops there, so that it asks for older items. */
    private static void reachEnd(RecyclerView list) throws Exception {
        // The last adapter position is the load-more footer.
        int end = list.getAdapter().getItemCount() - 1;
        list.scrollToPosition(end);
        assertTrue(NewsServer.await(() -> {
            pump();
            // Stops waiting once the last visible position is the footer or the row just before
            // it.
            return ((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= end - 1;
        }));
        // No real fling happens under Robolectric, so the idle scroll state is reported by hand to
        // trigger the load of older items.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    /** Swipes the first tab's pager to list i and returns that list. */
    private static RecyclerView list(Activity main, int i) {
        // Setting the current item also makes that page's fragment create its view, which is then
        // read.
        ViewPager pager = main.findViewById(R.id.pager);
        pager.setCurrentItem(i);
        pump();
        return page(main, i).getView().findViewById(R.id.recyclerview);
    }

    private static void pump() {
        // Advances the main looper's clock by 100 ms so posted layout and scroll work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Headlines (page 0) shows its carousel as one header row above the data rows. */
    private static int headers(int page) {
        return page == 0 ? 1 : 0;
    }

    /** Data rows: without the refresh header, the carousel and the load-more footer. */
    private static int rows(RecyclerView list, int page) {
        // The 2 stands for the refresh header and the footer. For example, headlines with 6 data
        // rows has 9 adapter items and gives 9 - 2 - 1 = 6; with no adapter yet the count is 0.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 2 - headers(page);
    }

    /** The view of data row i, scrolled into sight. */
    private static View row(RecyclerView list, int page, int i) throws Exception {
        // Skips the refresh header and, on headlines, the carousel. For example, data row 0 of
        // page 0 is adapter position 2, and of page 1 position 1.
        int pos = i + 1 + headers(page);
        list.scrollToPosition(pos);
        // The holder exists only once the scrolled-to position has been laid out, so this polls
        // until it does.
        assertTrue(NewsServer.await(() -> {
            pump();
            return list.findViewHolderForLayoutPosition(pos) != null;
        }));
        return list.findViewHolderForLayoutPosition(pos).itemView;
    }

    /**
     * Checks rows in order, scrolling each into sight, and fails the test if no row's visible text
     * contains the given text.
     */
    private static View find(RecyclerView list, int page, String text) throws Exception {
        for (int i = 0; i < rows(list, page); i++) {
            View row = row(list, page, i);
            if (text(row).contains(text)) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    /** The carousel's page in sight, once its turn has scrolled to the end (as the screen's next frames do). */
    private static View shown(ViewPager carousel) {
        // Computing the scroll twice lets a pending page turn finish before the visible page is
        // looked up.
        carousel.computeScroll();
        carousel.computeScroll();
        View page = null;
        for (int i = 0; i < carousel.getChildCount(); i++) {
            View v = carousel.getChildAt(i);
            // The page whose left edge equals the pager's scroll offset is the one in sight; null
            // if none matches.
            if (v.getLeft() == carousel.getScrollX()) page = v;
        }
        return page;
    }

    /** A text-and-pictures news splash row (show_type 2) with this source. */
    private static MessageBean message(String tracinfo, String pic) {
        MessageBean m = new MessageBean();
        m.setShow_type("2");
        m.setTitle("图集" + tracinfo);
        m.setTracinfo(tracinfo);
        m.setPic(Arrays.asList(pic));
        return m;
    }

    /** The ad's title when the row shows an ad, else null. */
    private static String ad(View row) {
        // A row counts as an ad only while its ad layout is visible, and its publisher field then
        // holds the ad's title.
        return row.findViewById(R.id.news_item_layout_one).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.newsitem_headerpulish)).getText().toString() : null;
    }

    private static TextView title(View row) {
        TextView grid = row.findViewById(R.id.newsitem_headertest);
        // Uses the grid layout's title when it is on screen, else the single-picture layout's
        // title.
        return grid.isShown() ? grid : (TextView) row.findViewById(R.id.newsitem_headertext);
    }

    private static String text(View v) {
        // A hidden view contributes nothing, and neither does anything inside it.
        if (v.getVisibility() != View.VISIBLE) return "";
        // Each visible TextView's text is wrapped in brackets, and children are added in order, so
        // contains() checks match across the whole row.
        StringBuilder b = new StringBuilder(v instanceof TextView ? "[" + ((TextView) v).getText() + "]" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void assertDetail(Activity main, String documentid) {
        // Each call consumes the next started intent, so consecutive checks see consecutive
        // starts.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(documentid, detail.getStringExtra("documentid"));
    }

    /** The newsroom publishes a news item on the server while the app runs; returns its document id. */
    private static String publish(String type, String title) throws Exception {
        // The server's reply carries the new item's document id under data.
        return new JSONObject(post("type=" + type + "&title=" + URLEncoder.encode(title, "UTF-8")))
                .getJSONObject("data").getString("documentid");
    }

    private static void publishAd(String type, String title) throws Exception {
        // The ad=1 field makes the server publish an ad rather than a news item; the reply is not
        // used.
        post("ad=1&type=" + type + "&title=" + URLEncoder.encode(title, "UTF-8"));
    }

    private static String post(String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + NewsServer.PORT + "/admin/publish").openConnection();
        // Turning output on makes the connection send a POST with the form as its body.
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes next() return the whole reply body at once.
            return s.useDelimiter("\\A").next();
        }
    }

    /** The title the server gives the article with this id. */
    private static String articleTitle(String documentid) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + NewsServer.PORT
                + "/api/get_news_detail?documentid=" + documentid).openConnection();
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // Reads the title from the detail reply under data, then docdetail.
            return new JSONObject(s.useDelimiter("\\A").next()).getJSONObject("data").getJSONObject("docdetail").getString("title");
        }
    }
}
