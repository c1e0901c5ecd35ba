/*
 * Tests the article screen against NewsServer, which is started before each test. start launches
 * DetailActivity from the intent UIHelper.showDetail fires from a plain activity. open also waits
 * until the article HTML has been loaded into the WebView, reports the page as finished, and waits
 * until the praise button appears. Comment texts are read by building each row from the list's
 * wrapped adapter. Each test uses its own article id because praises, comments and cache times
 * stay changed on the server and in settings for the run.
 */
package com.renvatia.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.bean.URLs;
import com.renvatia.news.activity.DetailActivity;
import com.renvatia.news.activity.ImagePreviewActivity;
import com.renvatia.news.activity.LoginActivity;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.interfaces.OnWebViewImageListener;
import com.renvatia.news.util.AslynJSON;
import com.renvatia.news.util.SettingHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Issue 11: the article screen (DetailActivity). Article ids follow stubs/server/data.json (the server numbers news
 * from the oldest, 1001, to the newest, 1032): each test uses its own article, as the server keeps state for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    /**
     * Expected picture and page URLs are built from the same host the app uses.
     */
    private static final String HOST = URLs.HOST;

    @Before
    public void setUp() throws Exception {
        NewsServer.start();
    }

    @Test
    public void articleShowsTitleSourceTimeBodyPicturesAndComments() throws Exception {
        // The newest article has a body, a picture and comments, so it exercises every part of the
        // page.
        DetailActivity a = open("1032");
        String html = shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data;
        // The HTML is checked for the title, the source and a relative "hours ago" time.
        assertTrue(html.contains("星河 Nova 5 正式发布") && html.contains("编辑部") && html.contains("小时前"));
        assertTrue(html.contains("发布会上，星河展示了新的影像系统与更长的续航。"));
        assertTrue(html.contains("<img src=" + HOST + "pic/orange.png"));
        assertTrue(comments(a).contains("配色很好看，等降价。"));
        // The number in the title bar must equal the count of comments the list holds after the
        // first load.
        assertEquals(comments(a).size(), Integer.parseInt(number(a)));
    }

    @Test
    public void articleIsKeptTenMinutes() throws Exception {
        open("1031");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next open can only show what the first open saved.
        shadowOf(cm).setActiveNetworkInfo(null);
        DetailActivity cached = start("1031");
        assertTrue(shadowOf((WebView) cached.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data
                .contains("星河 Lite 3 降价两百元"));
        // The save time is stored under "doc_" plus the id; moving it back 11 minutes puts it past
        // the 10-minute limit, so the next open loads nothing and shows the error layout.
        SettingHelper.setEditor(cached, "doc_1031", System.currentTimeMillis() - 11 * 60 * 1000L);
        DetailActivity stale = start("1031");
        assertNull(shadowOf((WebView) stale.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL());
        assertEquals(View.VISIBLE, stale.findViewById(R.id.layout_loadingerror).getVisibility());
    }

    /** A reply without the article's content, or with content but no picture list, still shows the article. */
    @Test
    public void articleWithoutContentOrPictureListStillShows() throws Exception {
        // The first reply has no content key at all, and the second has a body but no picture
        // list; each is parsed by AslynJSON and passed straight to requestObjectSuccess.
        for (String content : new String[]{"", ",\"content\":{\"body\":\"<p>只有文字。</p>\"}"}) {
            DetailActivity a = start("1024");
            a.requestObjectSuccess(AslynJSON.getInstatnce(a).getNewsDetail("{\"code\":\"200\",\"msg\":\"ok\",\"data\":"
                    + "{\"docdetail\":{\"title\":\"只有标题\",\"producer\":\"编辑部\",\"good_num\":\"0\",\"comment_num\":\"0\","
                    + "\"pubdate\":\"2020-01-01 10:00:00\"}" + content + ",\"comments\":[]}}"), new Bundle());
            String html = shadowOf((WebView) a.findViewById(R.id.detail_webview)).getLastLoadDataWithBaseURL().data;
            // With no content only the title can be expected, so the second check simply repeats
            // the title.
            assertTrue(html.contains("只有标题") && html.contains(content.isEmpty() ? "只有标题" : "只有文字。"));
        }
    }

    @Test
    public void moreCommentsPageInAtTheEnd() throws Exception {
        DetailActivity a = open("1015");
        // The first page holds 10 comments, and the article has 11 in all.
        assertEquals(10, comments(a).size());
        ListView list = a.findViewById(R.id.detail_recyclerview);
        scrollToEnd(list);
        // Scrolling to the end fetches the next page, which adds the single remaining comment.
        assertTrue(NewsServer.await(() -> comments(a).size() == 11));
        assertEquals("样张对比很直观。", comments(a).get(10));
        scrollToEnd(list);
        // A second scroll to the end finds nothing more, and the footer is removed from the list.
        assertTrue(NewsServer.await(() -> list.getFooterViewsCount() == 0));
        assertEquals(11, comments(a).size());
    }

    @Test
    public void commentWhenLoggedOutOpensLoginThenComesBackToWrite() throws Exception {
        DetailActivity a = open("1030");
        a.findViewById(R.id.detail_text_send).performClick();
        Intent login = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // Logging in returns a result code, and handing it back makes the screen open the keyboard
        // for writing.
        int result = login(login);
        shadowOf(a).receiveResult(login, result, null);
        InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void commentIsSentShownAndCountedButEmptyIsNot() throws Exception {
        login(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
        DetailActivity a = open("1028");
        // The toast count is taken now; at the end it must be unchanged, so neither the empty send
        // nor the successful send shows a toast.
        int before = Integer.parseInt(number(a)), toasts = ShadowToast.shownToastCount();
        EditText box = a.findViewById(R.id.detail_footbar_editebox);
        a.findViewById(R.id.detail_text_send).performClick();
        // nanoTime makes the text unique, since comments stay on the server for the run.
        String text = "评论" + System.nanoTime();
        box.setText(text);
        a.findViewById(R.id.detail_text_send).performClick();
        // A new comment goes to the top of the list, at index 0.
        assertTrue(NewsServer.await(() -> comments(a).indexOf(text) == 0));
        assertEquals(before + 1, Integer.parseInt(number(a)));
        assertEquals("", box.getText().toString());
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void articleIsPraisedOnce() throws Exception {
        DetailActivity a = open("1029");
        TextView num = a.findViewById(R.id.detail_headerpraisenum);
        int before = Integer.parseInt(num.getText().toString());
        a.findViewById(R.id.detail_headerpraise).performClick();
        assertTrue(NewsServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, Integer.parseInt(num.getText().toString()));
        // A second praise brings the server's already-praised toast and leaves the count one
        // higher than it started.
        a.findViewById(R.id.detail_headerpraise).performClick();
        assertTrue(NewsServer.await(() -> "已经点过赞了".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(before + 1, Integer.parseInt(num.getText().toString()));
    }

    @Test
    public void commentIsPraisedAndAnotherUnpraised() throws Exception {
        DetailActivity a = open("1015");
        ListView list = a.findViewById(R.id.detail_recyclerview);
        // Children 1 and 2 are taken as the first two comment rows, after the header at child 0.
        View first = list.getChildAt(1), second = list.getChildAt(2);
        TextView good = first.findViewById(R.id.detail_commentitem_praise);
        TextView bad = second.findViewById(R.id.detail_commentitem_unpraise);
        int goodBefore = Integer.parseInt(good.getText().toString()), badBefore = Integer.parseInt(bad.getText().toString());
        first.findViewById(R.id.detail_commentpraiselayout).performClick();
        assertTrue(NewsServer.await(() -> good.getText().toString().equals("" + (goodBefore + 1))));
        second.findViewById(R.id.detail_commentunpraiselayout).performClick();
        assertTrue(NewsServer.await(() -> bad.getText().toString().equals("" + (badBefore + 1))));
        first.findViewById(R.id.detail_commentpraiselayout).performClick();
        // No wait is needed here: the repeated praise is refused at once with the already-praised
        // toast.
        assertEquals("已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareHandsTheArticleToThePlatformAndCopiesTheLink() throws Exception {
        DetailActivity a = open("1027");
        a.findViewById(R.id.base_btnright).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_share_weichat).performClick();
        // UMSocialService keeps the last platform, title, text, URL and image in static fields;
        // the image is the article's picture.
        assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPlatform);
        assertEquals("星河 Nova 5 深度评测", UMSocialService.lastTitle);
        assertEquals("续航与影像均有提升。", UMSocialService.lastText);
        assertEquals(HOST + "page/doc/1027.html", UMSocialService.lastUrl);
        assertEquals(HOST + "pic/red.png", UMSocialService.lastImage);
        a.findViewById(R.id.base_btnright).performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        // Copy link is found on a fresh panel, because the share on the first panel has already
        // been handled.
        panel.findViewById(R.id.ly_share_copy_link).performClick();
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(HOST + "page/doc/1027.html", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link closes the share panel.
        assertFalse(panel.isShowing());
    }

    @Test
    public void tappingAPictureOpensThePreviewAtIt() throws Exception {
        DetailActivity a = open("1025");
        WebView web = a.findViewById(R.id.detail_webview);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        // Splitting on showImagePreview(" leaves the second picture's URL at the start of part 2,
        // and the text up to the next quote is that URL.
        String second = html.split("showImagePreview\\(\"")[2].split("\"")[0];
        ((OnWebViewImageListener) shadowOf(web).getJavascriptInterface("mWebViewImageListener"))
                .showImagePreview(second, "1");
        Intent preview = shadowOf(a).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        Activity p = Robolectric.buildActivity(ImagePreviewActivity.class, preview).setup().get();
        assertEquals("2/3", ((TextView) p.findViewById(R.id.image_number)).getText().toString());
    }

    /** Opens the article as a news row does (UIHelper.showDetail) and waits until it and its comments show. */
    private DetailActivity open(String id) throws Exception {
        DetailActivity a = start(id);
        WebView web = a.findViewById(R.id.detail_webview);
        assertTrue(NewsServer.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null));
        shadowOf(web).getWebViewClient().onPageFinished(web, null); // the WebView's part: Robolectric loads no page
        // The praise button becomes visible only after the page is reported as finished and the
        // data is shown.
        assertTrue(NewsServer.await(() -> a.findViewById(R.id.detail_headerpraise).getVisibility() == View.VISIBLE));
        return a;
    }

    private DetailActivity start(String id) {
        // A plain activity calls showDetail as a news row would, with fixed text for the extra
        // arguments; the intent it starts is then used to build DetailActivity.
        Activity row = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.showDetail(row, id, "title", "desc", "pic", "url", "doc");
        return Robolectric.buildActivity(DetailActivity.class, shadowOf(row).getNextStartedActivity()).setup().get();
    }

    /** Logs in as 小明 on the login screen started with this intent; returns its result code. */
    private int login(Intent intent) throws Exception {
        LoginActivity l = Screens.start(LoginActivity.class, intent);
        Screens.logIn(l, "小明", "123456");
        return shadowOf(l).getResultCode();
    }

    /** The comment texts as the list's adapter shows them. */
    private static List<String> comments(DetailActivity a) {
        ListView list = a.findViewById(R.id.detail_recyclerview);
        // The list has header or footer views, so its adapter wraps the comment adapter. Each row
        // is built fresh with a null convertView, which reaches rows that are off screen too.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rows.getCount(); i++) {
            texts.add(((TextView) rows.getView(i, null, list).findViewById(R.id.detail_commmentitem_content)).getText().toString());
        }
        return texts;
    }

    private static String number(DetailActivity a) {
        // Surrounding spaces are trimmed so the count parses as an int.
        return ((TextView) a.findViewById(R.id.base__btnnumber)).getText().toString().trim();
    }

    /** The user scrolls the list to its end and lets go (the list reports the rest state as at the end of a fling). */
    private static void scrollToEnd(ListView list) throws Exception {
        // The jump to the last item is followed by a no-op await, so any work it queues runs
        // before the rest state is reported.
        list.setSelection(list.getCount() - 1);
        NewsServer.await(() -> true);
        // The scroll listener is read from the list's private field and told the list is idle,
        // which is when the screen checks whether the end was reached.
        AbsListView.OnScrollListener l = ReflectionHelpers.getField(list, "mOnScrollListener");
        l.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }
}
