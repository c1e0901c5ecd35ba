/*
 * Robolectric tests that drive the community tab of MainActivity, its series picker, the post
 * detail and the report screen against NewsServer, which each test starts first. Each test builds
 * its activities by hand, clicks their views and passes every started intent and every result
 * between screens itself through the shadows, because Robolectric does not start the next screen
 * on its own. Work the app does off the main thread is waited for with NewsServer.await or
 * dragUntil, which poll a condition while the main looper is idled. State carries between screens
 * through the stored "seriesid", "productid" and "productname" settings and the pick history that
 * Tools keeps, so tests set these before building MainActivity.
 */
package com.renvatia.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.activity.FeedDetailActiivty;
import com.renvatia.news.activity.ImagePreviewActivity;
import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.ManageDetailActivity;
import com.renvatia.news.activity.ReportActivity;
import com.renvatia.news.activity.SearchActivity;
import com.renvatia.news.adapter.DynaFourAdapter;
import com.renvatia.news.adapter.DynaTwoPicAdapter;
import com.renvatia.news.adapter.BaseRecyclerAdapter;
import com.renvatia.news.adapter.FeedAdapter;
import com.renvatia.news.adapter.MyDynaAdapter;
import com.renvatia.news.adapter.FeedHolder;
import com.renvatia.news.adapter.MyDynamicAdapter;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.fragment.ManageFragment;
import com.renvatia.news.util.AslynJSON;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 12: the community tab (ManageFragment), the series picker, the post detail and the report screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommunityTest {

    /**
     * Runs before every test, so each test can reach NewsServer (at NewsServer.PORT for picture
     * addresses) from the app's own client calls.
     */
    @Before
    public void server() throws Exception {
        NewsServer.start();
    }

    @Test
    public void splashSeriesListsItsPosts() throws Exception {
        // setup() runs create, start and resume, so AppStart begins its work at once; the stored
        // series is then polled for rather than read right away.
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        // await is asserted true, so the test fails if the splash never stores a non-empty series
        // id within the wait await allows.
        assertTrue(NewsServer.await(() -> !SettingHelper.getSharedPreferences(start, "seriesid", "").isEmpty()));
        // Built after the splash stored the series, so MainActivity reads that series on create
        // and the title shows its name.
        MainActivity main = manageTab();
        assertEquals("星河 Nova", title(main));
        assertTrue(NewsServer.await(() -> find(list(main), "分享一下我的桌面布局。") != null));
        // Every loaded post must belong to circle "31", so the list holds only the stored series'
        // posts and none from other circles.
        for (FeedBean b : manage(main).getlist()) assertEquals("31", b.getCircle_id());
    }

    @Test
    public void withoutASeriesTheProductsPostsAreListed() throws Exception {
        // the splash stores only the product when the phone belongs to no series
        SettingHelper.setEditor(RuntimeEnvironment.getApplication(), "productid", "66");
        // No "seriesid" is stored here, so the tab falls back to the product id and shows the
        // stored product name as its title.
        SettingHelper.setEditor(RuntimeEnvironment.getApplication(), "productname", "蓝鲸 Mini");
        MainActivity main = manageTab();
        assertEquals("蓝鲸 Mini", title(main));
        assertTrue(NewsServer.await(() -> find(list(main), "小屏党报到，Mini 还能再战两年。") != null));
    }

    @Test
    public void hotListPickThenHistoryPick() throws Exception {
        MainActivity main = manageTab();
        // With neither a series nor a product stored, the title shows its placeholder and the
        // empty list shows its no-posts notice.
        assertEquals("未知", title(main));
        assertNotNull(find(manage(main).getView(), "暂无最新动态..."));
        // Checks the parser on a one-entry hot list directly, apart from the server, so a failure
        // here points at parsing rather than at the network.
        assertEquals("远山 Peak", AslynJSON.getInstatnce(main).getHostFeed("{\"data\":{\"hotlist\":[{\"name\":\"远山 Peak\"}]}}")
                .getData().getHotlist().get(0).getName());
        // The first pick comes from the hot list grid, and the title and posts then follow the
        // picked series.
        pick(main, managedetail -> tap(managedetail.findViewById(R.id.managedetail_othergridview), "远山 Peak"));
        assertEquals("远山 Peak", title(main));
        assertTrue(NewsServer.await(() -> find(list(main), "Peak X 的屏幕太细腻了。") != null));
        // A second pick makes "the earlier pick" an entry of the history grid, which the next pick
        // then uses.
        pick(main, managedetail -> tap(managedetail.findViewById(R.id.managedetail_othergridview), "蓝鲸 Wave"));
        // the history holds the earlier pick (the latest one is the current series)
        pick(main, managedetail -> tap(managedetail.findViewById(R.id.managedetail_historygrid), "远山 Peak"));
        // Picking from history switches back just as a hot list pick does, with the same title and
        // posts.
        assertEquals("远山 Peak", title(main));
        assertTrue(NewsServer.await(() -> find(list(main), "Peak X 的屏幕太细腻了。") != null));
        // a full history (seven) still takes the next pick at its top and drops its oldest
        List<ProductsBean> full = Tools.getfromJson(main);
        while (full.size() < 7) full.add(full.get(0));
        // Writes the padded list back as the stored history, so the next pick starts from a
        // history already at seven.
        Tools.getJsonStringByEntity(main, full);
        pick(main, managedetail -> tap(managedetail.findViewById(R.id.managedetail_othergridview), "远山 Peak"));
        // The latest pick sits at index 0, and the size stays 7, so one entry had to be dropped to
        // make room.
        assertEquals("远山 Peak", Tools.getfromJson(main).get(0).getName());
        assertEquals(7, Tools.getfromJson(main).size());
    }

    /** Recreated (as on turning the phone) on the manage tab, the screen stays on it; the old screen's message poll stops. */
    @Test
    public void recreatedOnTheManageTabItStaysThereAndTheOldPollStops() throws Exception {
        // Thread snapshot taken before the screen exists, so only threads this screen starts are
        // kept below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        List<Thread> poll = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // Keeps new threads named "Timer-…", the default name of java.util.Timer threads, which is
        // how the message poll is found.
        poll.removeIf(t -> before.contains(t) || !t.getName().startsWith("Timer-"));
        // Without at least one such thread, the later check that the poll stops would pass with
        // nothing to check.
        assertFalse(poll.isEmpty());
        screen.get().findViewById(R.id.main_footbar_manage).performClick();
        // Idling the main looper lets the tab switch finish before recreate(), so the saved state
        // records the manage tab.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() destroys the old instance and builds a new one from its saved state, as a
        // turn of the phone does.
        MainActivity main = screen.recreate().get();
        // Each timer thread of the destroyed screen must end; a poll left running would keep
        // calling into a dead screen.
        assertTrue(NewsServer.await(() -> poll.stream().noneMatch(Thread::isAlive)));
        // The pick works on the recreated screen only if it came back on the manage tab with its
        // title clickable.
        pick(main, managedetail -> tap(managedetail.findViewById(R.id.managedetail_othergridview), "远山 Peak"));
        assertEquals("远山 Peak", title(main));
    }

    @Test
    public void searchKeywordPicksSeries() throws Exception {
        // Seven earlier entries, ids 1 to 7 and named by their index, fill the history to its cap
        // before the search pick.
        List<ProductsBean> seven = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            ProductsBean earlier = new ProductsBean();
            earlier.setId("" + i);
            earlier.setName("机型 " + i);
            seven.add(earlier);
        }
        Tools.getJsonStringByEntity(RuntimeEnvironment.getApplication(), seven);
        MainActivity main = manageTab();
        pick(main, managedetail -> {
            managedetail.findViewById(R.id.base_btnright).performClick();
            // The right button in ManageDetailActivity starts SearchActivity for a result, which
            // the test takes and starts itself.
            Intent go = shadowOf(managedetail).getNextStartedActivityForResult().intent;
            assertEquals(SearchActivity.class.getName(), go.getComponent().getClassName());
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class, go).setup().get();
            ((EditText) search.findViewById(R.id.main_search)).setText("没有这个机型");
            search.findViewById(R.id.base_mainbtnright).performClick();
            // A keyword with no match must show the no-results notice once the server answers.
            assertTrue(NewsServer.await(() -> find(search.getWindow().getDecorView(), "暂无搜索结果") != null));
            ((EditText) search.findViewById(R.id.main_search)).setText("mini");
            search.findViewById(R.id.base_mainbtnright).performClick();
            // tap returns false until the matching row is shown, so await keeps retrying until the
            // results arrive and the row is clicked.
            assertTrue(NewsServer.await(() -> tap(search.findViewById(R.id.mydynamic_recyclerview), "蓝鲸 Mini")));
            // SearchActivity answers with result code 99, which is handed back to
            // ManageDetailActivity unchanged.
            assertEquals(99, shadowOf(search).getResultCode());
            // After this result ManageDetailActivity must finish itself, which pick checks before
            // returning its result to MainActivity.
            shadowOf(managedetail).receiveResult(go, 99, shadowOf(search).getResultIntent());
            return true;
        });
        assertEquals("蓝鲸 Mini", title(main));
        assertTrue(NewsServer.await(() -> find(list(main), "小屏党报到，Mini 还能再战两年。") != null));
        // the pick tops the history of seven, and the oldest entry goes
        List<ProductsBean> history = Tools.getfromJson(RuntimeEnvironment.getApplication());
        // Worked example: the history was entries 1…7; after the pick it is the pick followed by
        // entries 1…6, so index 6 holds entry 6 and entry 7 is gone.
        assertEquals(7, history.size());
        assertEquals("蓝鲸 Mini", history.get(0).getName());
        assertEquals("机型 6", history.get(6).getName());
    }

    @Test
    public void postPicturesAtSecureWebAddressesLoadFromTheWeb() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // An https address on the local server, so the check below shows the address is loaded as
        // given and not turned into a file path.
        String pic = "https://localhost:" + NewsServer.PORT + "/pic/red.png";
        FeedBean feed = new FeedBean();
        feed.setFeed_id("1");
        feed.setFeed_content("一张图");
        feed.setFeed_pics(Arrays.asList(pic));
        // the community list and my posts
        for (BaseRecyclerAdapter<FeedBean> adapter : Arrays.<BaseRecyclerAdapter<FeedBean>>asList(
                new FeedAdapter(host, Arrays.asList(feed)), new MyDynaAdapter(host, Arrays.asList(feed)))) {
            // Each adapter builds a row for view type 0 and binds the single post, as the list
            // would.
            FeedHolder row = (FeedHolder) adapter.onCreateViewHolder(new FrameLayout(host), 0);
            adapter.onBindViewHolder(row, 0);
            // Screens.loading gives the address the image view was asked to load, which must begin
            // with the picture's https address.
            assertTrue(Screens.loading(row.imageView).startsWith(pic));
        }
        // the grids of two, four and other counts of pictures
        List<String> pics = Arrays.asList(pic, pic, pic);
        // Three pictures each; the three grid adapters are covered with the same list passed in
        // both picture arguments.
        for (BaseAdapter grid : new BaseAdapter[] {new DynaTwoPicAdapter(host, pics, R.layout.feedpictwo_item, pics),
                new DynaFourAdapter(host, pics, R.layout.feedpictwo_item, pics), new MyDynamicAdapter(host, pics, R.layout.feedpictwo_item, pics)}) {
            // Each grid's first cell is built with no recycled view, and its picture must load
            // from the same https address.
            assertTrue(Screens.loading(grid.getView(0, null, new FrameLayout(host)).findViewById(R.id.personitem_img)).startsWith(pic));
        }
    }

    @Test
    public void listPullsDownForNewerAndLoadsOlderAtItsEnd() throws Exception {
        // Series "32" is stored before MainActivity is built, so the tab loads that circle's posts
        // from its first request.
        series("32");
        MainActivity main = manageTab();
        View list = list(main);
        assertTrue(NewsServer.await(() -> find(list, "Lite 3 到手一周，说说感受。") != null));
        // The first page of this circle holds 6 posts, which the counts below build on.
        assertEquals(6, manage(main).getlist().size());
        // the oldest post comes in when the list is dragged to its end
        assertTrue(dragUntil(list, -3000, () -> find(list, "Lite 3 开箱。") != null));
        // The nano time suffix makes the text unique, so a post left on the server by an earlier
        // run cannot match.
        String text = "Lite 3 新帖 " + System.nanoTime();
        // Posted after the list loaded, so only a pull-down refresh can bring it in.
        post("小雨", "112233", "32", text, 0);
        assertTrue(dragUntil(list, 3000, () -> find(list, text) != null));
        assertEquals(text, manage(main).getlist().get(0).getFeed_content());
        // Worked count: 6 first-page posts, plus 1 older post from the end, plus the 1 new post at
        // the top makes 8.
        assertEquals(8, manage(main).getlist().size());
    }

    @Test
    public void theListIsShownAgainAfterTheScreenIsRecreatedAndItsViewRebuilt() throws Exception {
        series("32");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_footbar_manage).performClick();
        assertTrue(NewsServer.await(() -> find(list(controller.get()), "Lite 3 到手一周，说说感受。") != null));
        // recreate() rebuilds MainActivity from saved state, and the list must show its posts
        // again without the test waiting on the server.
        MainActivity again = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(list(again), "Lite 3 到手一周，说说感受。"));
        ManageFragment tab = manage(again);
        // Detaching and attaching destroys and rebuilds only the fragment's view; the test passes
        // if neither rebuild throws.
        for (int i = 0; i < 2; i++) { // its view rebuilt twice while the tab lives on
            again.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            again.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        }
        // a post added before the tab has its view: the tab is created with the screen, its view when it starts
        FragmentActivity early = Robolectric.buildActivity(FragmentActivity.class).create().get();
        // The fragment is added under the same "TAG2" tag manage() looks for, to a screen only
        // created, so its view is not built yet.
        early.getSupportFragmentManager().beginTransaction().add(new ManageFragment(), "TAG2").commitNow();
        // The add broadcast reaches the fragment before its view exists; idling the looper
        // delivers it, and the test passes if nothing throws.
        Tools.sendbroadcast(early, Constant.Feed_Add, "", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void praisingAPostCountsOnce() throws Exception {
        String text = "点赞一次 " + System.nanoTime();
        // The post is made before the series is stored and the tab opened, so the tab's first load
        // already contains it.
        post("小雨", "112233", "34", text, 0);
        series("34");
        MainActivity main = manageTab();
        assertTrue(NewsServer.await(() -> find(list(main), text) != null));
        View praise = row(list(main), text).findViewById(R.id.feed_itemlayoutpraise);
        TextView count = row(list(main), text).findViewById(R.id.feed_itemtextpriase);
        praise.performClick();
        // The praise request is answered by the server, so the success toast is polled for before
        // reading the count.
        assertTrue(NewsServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", count.getText().toString());
        praise.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The second click is refused in the app with the already-praised toast, and the count
        // stays at 1.
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", count.getText().toString());
        // the app remembers it: a later visit does not praise again either
        ShadowToast.reset();
        MainActivity again = manageTab();
        assertTrue(NewsServer.await(() -> find(list(again), text) != null));
        // A fresh MainActivity refuses too, so the praise is remembered beyond the screen that
        // made it.
        row(list(again), text).findViewById(R.id.feed_itemlayoutpraise).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) row(list(again), text).findViewById(R.id.feed_itemtextpriase)).getText()
                .toString());
    }

    @Test
    public void tappingAPictureShowsIt() throws Exception {
        series("31");
        MainActivity main = manageTab();
        assertTrue(NewsServer.await(() -> find(list(main), "新买的 Nova 5，夜景真的不错！") != null));
        AdapterView<?> grid = row(list(main), "新买的 Nova 5，夜景真的不错！").findViewById(R.id.feed_itemgridview);
        // Clicks the second of the post's two grid pictures, so the preview numbers it 2 of 2.
        grid.performItemClick(grid.getChildAt(1), 1, 0);
        assertPreview(main, "2/2");
        // A post with one picture shows it in a single image view rather than a grid, and its
        // preview reads 1 of 1.
        row(list(main), "分享一下我的桌面布局。").findViewById(R.id.feed_itempicture).performClick();
        assertPreview(main, "1/1");
        // a post's one picture at an https address is loaded from there, not as a file
        row(list(main), "分享一下我的桌面布局。").performClick();
        // The row click starts the detail for a result with the post as a serialized "feedbean"
        // extra.
        Intent go = shadowOf(main).getNextStartedActivityForResult().intent;
        FeedBean feed = (FeedBean) go.getSerializableExtra("feedbean");
        // Swaps the scheme of the only picture to https, so the detail's single picture view is
        // checked with a secure address.
        feed.setFeed_pics(Collections.singletonList(feed.getFeed_pics().get(0).replace("http:", "https:")));
        FeedDetailActiivty detail = Screens.start(FeedDetailActiivty.class, go.putExtra("feedbean", feed));
        String uri = Screens.loading(detail.findViewById(R.id.feed_itempicture));
        // The address is the failure message, so a wrong scheme shows what was loaded instead.
        assertTrue(uri, uri.startsWith("https:"));
    }

    @Test
    public void tappingAPostOpensItWithPicturesAndComments() throws Exception {
        series("31");
        MainActivity main = manageTab();
        FeedDetailActiivty detail = open(main, "新买的 Nova 5，夜景真的不错！");
        // The post itself is shown inside the same list as its comments, so post text and comments
        // are both searched under it.
        View header = detail.findViewById(R.id.detail_recyclerview);
        assertTrue(NewsServer.await(() -> find(header, "确实，夜景进步很大。") != null));
        assertNotNull(find(header, "新买的 Nova 5，夜景真的不错！"));
        // The post's two pictures appear as a grid of two cells in the detail.
        assertEquals(2, ((AdapterView<?>) header.findViewById(R.id.feed_itemgridview)).getCount());
        // the comment shows who wrote it
        TextView name = row(header, "确实，夜景进步很大。").findViewById(R.id.detail_commmentitem_name);
        assertEquals("阿杰", name.getText().toString());
        // A width above 0 shows the name was laid out, not only set on a view with no room.
        assertTrue(name.getWidth() > 0);
    }

    @Test
    public void postDetailPagesInMoreComments() throws Exception {
        String text = "很多评论 " + System.nanoTime();
        // Twenty-five comments, numbered 1 to 25, make a second, partial page of comments.
        post("小雨", "112233", "34", text, 25);
        series("34");
        FeedDetailActiivty detail = open(manageTab(), text);
        ListView comments = detail.findViewById(R.id.detail_recyclerview);
        assertTrue(NewsServer.await(() -> find(comments, "评论 25") != null));
        // shown counts only the wrapped adapter's items, leaving out header and footer views; the
        // first page holds 20 of 25.
        assertEquals(20, shown(comments));
        // Comment 1, the oldest, arrives only with the second page after a drag to the end.
        assertTrue(dragUntil(comments, -3000, () -> find(comments, "评论 1") != null));
        // Worked count: 20 from the first page plus the 5 that remain makes 25.
        assertEquals(25, shown(comments));
        // an empty page ends the paging
        assertTrue(dragUntil(comments, -3000, () -> comments.getFooterViewsCount() == 0));
        assertEquals(25, shown(comments));
    }

    @Test
    public void commentingLogsInFirstAndTheListShowsTheNewCount() throws Exception {
        String text = "来评论 " + System.nanoTime();
        post("小雨", "112233", "34", text, 1);
        series("34");
        MainActivity main = manageTab();
        FeedDetailActiivty detail = open(main, text);
        ListView comments = detail.findViewById(R.id.detail_recyclerview);
        assertTrue(NewsServer.await(() -> find(comments, "评论 1") != null));
        String mine = "说得对 " + System.nanoTime();
        ((EditText) detail.findViewById(R.id.detail_footbar_editebox)).setText(mine);
        // Sending while logged out starts LoginActivity for a result instead of sending.
        detail.findViewById(R.id.detail_text_send).performClick();
        loginFor(detail, "阿杰", "654321");
        // After the login result came back, the same send goes through.
        detail.findViewById(R.id.detail_text_send).performClick();
        assertTrue(NewsServer.await(() -> find(comments, mine) != null));
        // Worked count: 1 seeded comment plus this one gives a badge of 2.
        assertEquals("2", ((TextView) detail.findViewById(R.id.base__btnnumber)).getText().toString().trim());
        // Going back finishes the detail and sets a result that carries the new count.
        detail.onBackPressed();
        assertTrue(detail.isFinishing());
        // The result intent passes through Screens.parcelled before MainActivity receives it, so
        // only what survives that round trip reaches the list.
        shadowOf(main).receiveResult(new Intent(detail, FeedDetailActiivty.class), shadowOf(detail).getResultCode(),
                Screens.parcelled(shadowOf(detail).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        // The list row's comment count reads 2 from the result alone, without the list loading
        // again.
        assertEquals("2", ((TextView) row(list(main), text).findViewById(R.id.feed_itemtextfeed)).getText().toString());
    }

    @Test
    public void praisingThePostAndItsCommentsInTheDetail() throws Exception {
        String text = "详情点赞 " + System.nanoTime();
        post("小雨", "112233", "34", text, 1);
        series("34");
        FeedDetailActiivty detail = open(manageTab(), text);
        ListView comments = detail.findViewById(R.id.detail_recyclerview);
        assertTrue(NewsServer.await(() -> find(comments, "评论 1") != null));
        // The post is shown in the list itself, so the first praise views found under it are the
        // post's own.
        TextView postCount = comments.findViewById(R.id.feed_itemtextpriase);
        comments.findViewById(R.id.feed_itemimgpraise).performClick();
        assertTrue(NewsServer.await(() -> "1".equals(postCount.getText().toString())));
        comments.findViewById(R.id.feed_itemimgpraise).performClick();
        // The post's refusal toast differs in wording from the comment one below, so each check
        // pins which handler answered.
        assertTrue(NewsServer.await(() -> "您已经点过赞了".equals(ShadowToast.getTextOfLatestToast())));
        row(comments, "评论 1").findViewById(R.id.detail_commentpraiselayout).performClick();
        assertTrue(NewsServer.await(() -> "1".equals(((TextView) row(comments, "评论 1")
                .findViewById(R.id.detail_commentitem_praise)).getText().toString())));
        row(comments, "评论 1").findViewById(R.id.detail_commentpraiselayout).performClick();
        // A second praise on the comment is refused, and the post's count is untouched by comment
        // praises.
        assertTrue(NewsServer.await(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", postCount.getText().toString());
        // a second look still shows each counted once
        FeedDetailActiivty again = open(manageTab(), text);
        ListView list = again.findViewById(R.id.detail_recyclerview);
        assertTrue(NewsServer.await(() -> find(list, "评论 1") != null));
        assertEquals("1", ((TextView) list.findViewById(R.id.feed_itemtextpriase)).getText().toString());
        assertEquals("1", ((TextView) row(list, "评论 1").findViewById(R.id.detail_commentitem_praise)).getText()
                .toString());
    }

    @Test
    public void deletingMyOwnPostAfterTheConfirmDialog() throws Exception {
        String text = "要删除的帖子 " + System.nanoTime();
        post("小雨", "112233", "34", text, 0);
        series("34");
        MainActivity main = manageTab();
        // The add button asks a logged-out person to log in first; logging in as the post's author
        // makes the post the viewer's own.
        main.findViewById(R.id.main_add).performClick();
        loginFor(main, "小雨", "112233");
        // Consumes the publish screen the tab starts after the login, so the next started intent
        // taken by open is the detail.
        shadowOf(main).getNextStartedActivityForResult(); // the login from the tab goes on to publishing
        FeedDetailActiivty detail = open(main, text);
        // The menu button is shown only after the detail finished loading, so it is polled for
        // before clicking.
        assertTrue(NewsServer.await(() -> detail.findViewById(R.id.base_btnright).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.base_btnright).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // For the author's own post the menu hides report and offers delete.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_report).getVisibility());
        menu.findViewById(R.id.layout_delmydynamic).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.findViewById(R.id.deldynamic_button_right).performClick();
        // had the delete failed (as ApiClient reports it), its progress dialog closes and the post stays shown
        Dialog deleting = ShadowDialog.getLatestDialog();
        assertTrue(deleting.isShowing());
        // Calls the failure callback directly while the real delete is still under way.
        detail.requestFailure(0, null, null, new IOException("no network"));
        assertFalse(deleting.isShowing());
        // The no-network view stays hidden for this failure; only the progress dialog closes.
        assertEquals(View.GONE, detail.findViewById(R.id.header_btnnonet).getVisibility());
        // The real delete then answers, and the detail finishes with result code 98.
        assertTrue(NewsServer.await(detail::isFinishing));
        assertEquals(98, shadowOf(detail).getResultCode());
        shadowOf(main).receiveResult(new Intent(detail, FeedDetailActiivty.class), 98,
                Screens.parcelled(shadowOf(detail).getResultIntent()));
        shadowOf(Looper.getMainLooper()).idle();
        // Result 98 makes the tab drop the post at once, without loading the list again.
        assertNull(find(list(main), text));
        MainActivity again = manageTab();
        // Waits for another post of the circle to appear, so the absence check below runs on a
        // finished load.
        assertTrue(NewsServer.await(() -> find(list(again), "Wave 2 更新后蓝牙稳定多了。") != null));
        assertNull(find(list(again), text));
    }

    @Test
    public void reportingSomeoneElsesPostLogsInFirst() throws Exception {
        String text = "要举报的帖子 " + System.nanoTime();
        FeedBean feed = post("小雨", "112233", "34", text, 0);
        series("34");
        FeedDetailActiivty detail = open(manageTab(), text);
        assertTrue(NewsServer.await(() -> detail.findViewById(R.id.base_btnright).getVisibility() == View.VISIBLE));
        detail.findViewById(R.id.base_btnright).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Logged out, the menu offers no delete even on this post, only report.
        assertEquals(View.GONE, menu.findViewById(R.id.layout_delmydynamic).getVisibility()); // logged out: no delete
        menu.findViewById(R.id.layout_report).performClick();
        // The report screen receives the post's id as the "feedid" extra.
        Intent go = Screens.parcelled(shadowOf(detail).getNextStartedActivity());
        assertEquals(feed.getFeed_id(), go.getStringExtra("feedid"));
        ReportActivity report = Robolectric.buildActivity(ReportActivity.class, go).setup().get();
        View reasons = report.findViewById(R.id.mydynamic_recyclerview);
        assertTrue(NewsServer.await(() -> find(reasons, "内容抄袭") != null));
        // A reason is chosen by clicking its row's selection view.
        row(reasons, "内容抄袭").findViewById(R.id.report_ad).performClick();
        // Submitting while logged out starts the login first, and the same button then sends the
        // report.
        report.findViewById(R.id.base_btnright).performClick();
        loginFor(report, "阿杰", "654321");
        report.findViewById(R.id.base_btnright).performClick();
        assertTrue(NewsServer.await(report::isFinishing));
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        // when the reasons cannot be fetched, the error view replaces the spinner and its retry asks again
        ReportActivity failed = Robolectric.buildActivity(ReportActivity.class, go).create().get();
        failed.requestFailure(0, null, null, new IOException("connection lost"));
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_loadingerror).getVisibility());
        // The retry button brings back the loading view, so the reasons are asked for again.
        failed.findViewById(R.id.loadchecknet_btn).performClick();
        assertEquals(View.VISIBLE, failed.findViewById(R.id.layout_loading).getVisibility());
        // a second report of the same post is refused, and the screen stays
        ReportActivity twice = Robolectric.buildActivity(ReportActivity.class, go).setup().get();
        View again = twice.findViewById(R.id.mydynamic_recyclerview);
        assertTrue(NewsServer.await(() -> find(again, "其他") != null));
        row(again, "其他").findViewById(R.id.report_ad).performClick();
        twice.findViewById(R.id.base_btnright).performClick();
        // The injected failure shows the network error toast; the server's own refusal arrives
        // after it and replaces it.
        twice.requestFailure(0, null, null, new IOException("connection lost")); // as a lost connection answers
        assertEquals(twice.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());
        assertTrue(NewsServer.await(() -> "您已经举报过了".equals(ShadowToast.getTextOfLatestToast())));
        // A refused report leaves the screen open so another reason can be chosen.
        assertFalse(twice.isFinishing());
    }

    // ---- helpers ----

    /** The screen sent the person to LoginActivity (for a result): log in there and hand the result back. */
    private static void loginFor(Activity screen, String name, String password) throws Exception {
        // Takes the next activity the screen started for a result, so it must be the login that
        // the last click triggered.
        ShadowActivity.IntentForResult go = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), go.intent.getComponent().getClassName());
        LoginActivity login = Screens.start(LoginActivity.class, go.intent);
        Screens.logIn(login, name, password);
        // Hands back the login's own result code and intent with the original request intent, as
        // the system would.
        shadowOf(screen).receiveResult(go.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
    }

    /**
     * Starts the preview the last tap opened and checks its "n/total" label and that its right
     * button is hidden.
     */
    private static void assertPreview(Activity from, String number) {
        Intent go = shadowOf(from).getNextStartedActivity();
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, go).setup().get();
        assertEquals(number, ((TextView) preview.findViewById(R.id.image_number)).getText().toString());
        assertEquals(View.GONE, preview.findViewById(R.id.base_btnright).getVisibility());
    }

    /** Taps the post in the list and starts FeedDetailActiivty with what the row sent (for result 103). */
    private static FeedDetailActiivty open(MainActivity main, String text) throws Exception {
        // Waits for the post first, since the list fills from the server after the tab opens.
        assertTrue(NewsServer.await(() -> find(list(main), text) != null));
        row(list(main), text).performClick();
        ShadowActivity.IntentForResult go = shadowOf(main).getNextStartedActivityForResult();
        // Request code 103 is what the row uses, and the list's own result handling is keyed to
        // it.
        assertEquals(103, go.requestCode);
        return Screens.start(FeedDetailActiivty.class, go.intent);
    }

    /** The list row (a child of the list) that shows this text. */
    private static View row(View list, String text) {
        // Climbs from the found text to the view whose parent is the list itself; null when the
        // text is not shown.
        View v = find(list, text);
        while (v != null && v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    /** The series a pick (or the splash) stores. */
    private static void series(String id) {
        // Stores the id in the application's settings, so only screens built after this call read
        // it.
        SettingHelper.setEditor(RuntimeEnvironment.getApplication(), "seriesid", id);
    }

    /** Someone posts, through the app's own client calls (login, postdynamic) as PublishDynamicActivity makes them. */
    private static FeedBean post(String name, String password, String circle, String text, int comments) throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        long ts = System.currentTimeMillis();
        // Login signature: the md5 of the first 8 characters of md5(Constant.id2 + Constant.key)
        // followed by the timestamp, then md5 again, with the timestamp sent alongside.
        EntityBean<UserBean> login = Screens.call(host, api -> api.login(ts + "",
                Tools.md5(Tools.md5(Constant.id2 + Constant.key).substring(0, 8) + ts), name, password, StringUtils.getmei(host), 0));
        UserBean user = login.getData();
        // A fresh random key signs the post: md5 of login token, key and the device value from
        // StringUtils.getmei.
        String ukey = Tools.SixRandom();
        EntityBean<FeedBean> posted = Screens.call(host, api -> api.postdynamic(user.getUid(), circle, 0, user.getUsername(), text,
                null, user.getLoginToken(), Tools.md5(user.getLoginToken() + ukey + StringUtils.getmei(host)), ukey, 0));
        FeedBean feed = posted.getData();
        // Comments are numbered from 1, so "评论 1" is the oldest and "评论 n" the newest.
        for (int i = 1; i <= comments; i++) {
            String comment = "评论 " + i;
            Screens.call(host, api -> api.postcomment(user.getUid(), user.getUsername(), comment, feed.getFeed_id(), "feed", 3));
        }
        return feed;
    }

    /** Drags (and lets the screen answer, one drag at a time) until the condition holds. */
    private static boolean dragUntil(View v, int dy, Callable<Boolean> done) throws Exception {
        // Up to 10 drags, each followed by up to 2 seconds of idling every 50 ms; a miss costs
        // about 20 seconds before false is returned.
        for (int i = 0; i < 10; i++) {
            Screens.drag(v, dy);
            for (long end = System.currentTimeMillis() + 2000; System.currentTimeMillis() < end; Thread.sleep(50)) {
                shadowOf(Looper.getMainLooper()).idle();
                if (done.call()) return true;
            }
        }
        return false;
    }

    private static int shown(ListView comments) {
        // The list wraps its adapter once header or footer views are added, so the cast holds only
        // for such a list.
        return ((HeaderViewListAdapter) comments.getAdapter()).getWrappedAdapter().getCount();
    }

    /**
     * One step inside ManageDetailActivity; it must return true, and it must leave that screen
     * finishing.
     */
    interface Step {
        boolean on(ManageDetailActivity a) throws Exception;
    }

    /** Taps the title (as a person does), picks in ManageDetailActivity, and hands its result back. */
    private static void pick(MainActivity main, Step step) throws Exception {
        // A one-element array lets the polled lambda keep the last started intent.
        Intent[] go = new Intent[1];
        // the hot list arrives from the server after MainActivity starts
        assertTrue(NewsServer.await(() -> {
            main.findViewById(R.id.text_title).performClick();
            go[0] = shadowOf(main).getNextStartedActivityForResult().intent;
            return go[0].getSerializableExtra("hotlist") != null;
        }));
        ManageDetailActivity detail = Screens.start(ManageDetailActivity.class, go[0]);
        assertTrue(step.on(detail));
        assertTrue(detail.isFinishing());
        // Hands ManageDetailActivity's result back with the request intent, so MainActivity
        // updates its title and list.
        shadowOf(main).receiveResult(go[0], shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
    }

    private static MainActivity manageTab() {
        // A fresh MainActivity, set up through resume, switched to the manage tab with the looper
        // idled so the tab's view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_footbar_manage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static ManageFragment manage(MainActivity main) {
        // "TAG2" is the tag under which the manage fragment is added, and a null result means the
        // tab has not been added.
        return (ManageFragment) main.getSupportFragmentManager().findFragmentByTag("TAG2");
    }

    private static View list(MainActivity main) {
        return manage(main).getView().findViewById(R.id.recyclerview);
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.text_title)).getText().toString();
    }

    /** The TextView with this text shown on the screen inside root, or null. */
    private static TextView find(View root, String text) {
        // isShown requires root and all its ancestors to be visible and attached, so a text in a
        // hidden tab or screen is not found.
        return root != null && root.isShown() ? search(root, text) : null;
    }

    private static TextView search(View v, String text) {
        // Depth-first in child order; a view that is not VISIBLE hides its whole subtree, and the
        // first full-text match is returned.
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = search(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the shown text as a finger does: the first clickable view holding it, or its list item. */
    private static boolean tap(View root, String text) {
        // From the text view upward: inside an adapter view the item click is performed at the
        // view's position, otherwise the first view with a click listener is clicked; false when
        // none is found.
        View v = find(root, text);
        while (v != null) {
            ViewParent p = v.getParent();
            if (p instanceof AdapterView) {
                AdapterView<?> a = (AdapterView<?>) p;
                int pos = a.getPositionForView(v);
                return a.performItemClick(v, pos, a.getItemIdAtPosition(pos));
            }
            if (v.hasOnClickListeners()) return v.performClick();
            v = p instanceof View ? (View) p : null;
        }
        return false;
    }
}
