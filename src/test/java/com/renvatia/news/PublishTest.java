/*
 * Robolectric tests of posting to the community: writing and publishing, picking pictures from the
 * camera or album, and the list of my posts with its paging, deleting, praise and unread marks.
 * Each test registers a fresh user against NewsServer, opens MainActivity after AppStart has
 * stored the phone series, and drives each screen from the intent the previous one started.
 * Results go back through receiveResult with the result the finished screen set. Chosen pictures
 * live in the shared static BitmapConstant.bmpList. The main looper runs only when the test idles
 * it, so helpers idle it before reading views.
 */
package com.renvatia.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.renvatia.news.activity.AlbumActivity;
import com.renvatia.news.activity.ImagePreviewActivity;
import com.renvatia.news.activity.FeedDetailActiivty;
import com.renvatia.news.activity.MainActivity;
import com.renvatia.news.activity.MyPublishDynamicActivity;
import com.renvatia.news.activity.PublishDynamicActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.BitmapConstant;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.fragment.ManageFragment;
import com.renvatia.news.util.AslynJSON;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.renvatia.news.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * A new phone number for every registration keeps posts from other tests out of each user's own
 * list.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Runs before every test, because the screens and the helper calls all reach NewsServer.
     */
    @Before
    public void server() throws Exception {
        NewsServer.start();
    }

    /** From the community tab: 500-character text with its counter, a camera picture, publish; the post tops the tab. */
    @Test
    public void cameraPicturePublishedShowsAtTopOfCommunityTab() throws Exception {
        // The user is registered and saved first, so MainActivity and the publish screen see
        // someone logged in.
        newUser();
        MainActivity main = community();
        main.findViewById(R.id.main_add).performClick();
        // The publish screen is built from the intent main started for a result. That same intent
        // later routes the publish result back to main.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<PublishDynamicActivity> screen = Robolectric.buildActivity(PublishDynamicActivity.class,
                parcelled(started.intent)).setup();
        PublishDynamicActivity publish = screen.get();
        String text = "相机 " + System.nanoTime();
        EditText edit = publish.findViewById(R.id.publish_text);
        // Setting text longer than 500 characters leaves exactly 500 in the box, and the counter
        // of characters left reads 0.
        edit.setText(text + new String(new char[600]).replace('\0', '好'));
        assertEquals(500, edit.length());
        assertEquals("0", ((TextView) publish.findViewById(R.id.publish_number)).getText().toString());
        edit.setText(text);
        // The counter shows 500 minus the text length: a 20-character text reads 480.
        assertEquals("" + (500 - text.length()), ((TextView) publish.findViewById(R.id.publish_number)).getText().toString());

        // With no pictures yet, the first grid cell opens the dialog for choosing camera or album.
        tile(publish, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photodialog_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The capture intent names the file the camera should write. No camera app runs here, so a
        // picture is written to that file instead.
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), 0xff3366cc);
        // Recreating the screen before the result arrives checks that it still knows where the
        // camera was told to write.
        publish = screen.recreate().get(); // the system may drop the screen while the camera app runs
        shadowOf(publish).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertTrue(NewsServer.await(() -> BitmapConstant.bmpList.size() == 1));
        // The picture is processed off the main thread and ends up in the Tools.croppicpath
        // directory, not at the camera's output path.
        assertTrue(new File(BitmapConstant.bmpList.get(0).getImagePath()).getParent().equals(new File(Tools.croppicpath).getPath()));

        publish.findViewById(R.id.base_btnright).performClick();
        assertTrue(NewsServer.await(publish::isFinishing));
        // A successful publish finishes the screen with result code 99. Main, given that result,
        // puts the new post at the top of the community fragment, tagged TAG2.
        assertEquals(99, shadowOf(publish).getResultCode());
        shadowOf(main).receiveResult(started.intent, 99, parcelled(shadowOf(publish).getResultIntent()));
        // Idling lets main's result handling and the fragment's list update run before the list is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        FeedBean top = ((ManageFragment) main.getSupportFragmentManager().findFragmentByTag("TAG2")).getlist().get(0);
        assertEquals(text, top.getFeed_content());
        assertEquals(1, top.getFeed_pics().size());
    }

    /** The album lists the device's pictures, takes up to nine, previews them; OK adds them; a thumbnail's preview deletes one. */
    @Test
    public void albumPicksUpToNineAndPreviewDeletesOne() throws Exception {
        newUser();
        List<Object[]> library = new ArrayList<>();
        // Ten pictures: the first five are in bucket 1, named Camera, and the rest in bucket 2,
        // named Pictures. Each row holds path, bucket id and bucket name, the column order
        // PictureLibrary expects.
        for (int i = 0; i < 10; i++) {
            File f = new File(Environment.getExternalStorageDirectory(), (i < 5 ? "DCIM/Camera/" : "Pictures/") + "p" + i + ".jpg");
            picture(f, 0xff3366cc);
            library.add(new Object[]{f.getPath(), i < 5 ? "1" : "2", i < 5 ? "Camera" : "Pictures"});
        }
        // Registered under the MediaStore authority, so the album's image query gets these rows.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new PictureLibrary(library));
        MainActivity main = community();
        main.findViewById(R.id.main_add).performClick();
        PublishDynamicActivity publish = start(PublishDynamicActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent);

        tile(publish, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photodialog_album).performClick();
        ShadowActivity.IntentForResult albumIntent = shadowOf(publish).getNextStartedActivityForResult();
        AlbumActivity album = start(AlbumActivity.class, albumIntent.intent);
        // The album asks for a permission on start. The test grants it and delivers the answer by
        // hand, and only then does loading begin.
        ShadowActivity.PermissionsRequest ask = shadowOf(album).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ask.requestedPermissions);
        album.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        GridView grid = album.findViewById(R.id.myGrid);
        assertTrue(NewsServer.await(() -> grid.getAdapter() != null && grid.getChildCount() > 0));
        // All ten pictures are listed, from both buckets.
        assertEquals(10, grid.getAdapter().getCount());
        // Picking all ten: the tenth is refused with a toast, and the counter stops at 9.
        for (int i = 0; i < 10; i++) pick(grid, i);
        assertEquals(album.getString(R.string.morepubphotos), ShadowToast.getTextOfLatestToast());
        assertEquals("9", ((TextView) album.findViewById(R.id.plugin_cameraimaglength)).getText().toString());
        album.findViewById(R.id.preview).performClick();
        Intent preview = shadowOf(album).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        ImagePreviewActivity shown = start(ImagePreviewActivity.class, preview);
        assertEquals("1/9", ((TextView) shown.findViewById(R.id.image_number)).getText().toString());
        // A preview opened from the album has its delete button hidden.
        assertEquals(View.GONE, shown.findViewById(R.id.base_btnright).getVisibility());
        // OK finishes the album with result code 98. The publish screen, given that result, copies
        // the nine pictures into Tools.picpath.
        album.findViewById(R.id.ok_button).performClick();
        assertEquals(98, shadowOf(album).getResultCode());
        shadowOf(publish).receiveResult(albumIntent.intent, 98, parcelled(shadowOf(album).getResultIntent()));
        assertTrue(NewsServer.await(() -> BitmapConstant.bmpList.size() == 9));
        assertTrue(BitmapConstant.bmpList.get(0).getImagePath().startsWith(Tools.picpath));
        // With nine pictures, the grid still has a tenth cell, and tapping it only shows the limit
        // toast.
        tile(publish, 9).performClick();
        assertEquals("已超过9张照片", ShadowToast.getTextOfLatestToast());

        // Tapping a picture opens its preview at that index, 3 of 9 here. Deleting keeps the
        // position and drops the total to 8.
        tile(publish, 2).performClick();
        ShadowActivity.IntentForResult previewIntent = shadowOf(publish).getNextStartedActivityForResult();
        ImagePreviewActivity viewer = start(ImagePreviewActivity.class, previewIntent.intent);
        assertEquals("3/9", ((TextView) viewer.findViewById(R.id.image_number)).getText().toString());
        viewer.findViewById(R.id.base_btnright).performClick();
        assertEquals("3/8", ((TextView) viewer.findViewById(R.id.image_number)).getText().toString());
        back(viewer);
        shadowOf(publish).receiveResult(previewIntent.intent, shadowOf(viewer).getResultCode(),
                parcelled(shadowOf(viewer).getResultIntent()));
        // Back from the preview returns the shortened list: eight pictures, plus the extra cell
        // that makes nine grid cells.
        assertEquals(8, BitmapConstant.bmpList.size());
        assertEquals(9, ((GridView) publish.findViewById(R.id.publish_pictures)).getAdapter().getCount());

        // Cell 8 is now the extra cell after the eight pictures, so it opens the album again.
        tile(publish, 8).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photodialog_album).performClick();
        AlbumActivity again = start(AlbumActivity.class, shadowOf(publish).getNextStartedActivityForResult().intent);
        GridView grid2 = again.findViewById(R.id.myGrid);
        assertTrue(NewsServer.await(() -> grid2.getAdapter() != null && grid2.getChildCount() > 0));
        pick(grid2, 0);
        // With eight pictures held only one more fits, so the second pick is refused and the
        // counter stays at 1.
        pick(grid2, 1);
        assertEquals("1", ((TextView) again.findViewById(R.id.plugin_cameraimaglength)).getText().toString());
    }

    /** A user with no posts sees the "no posts" panel; its publish button adds the new post at the top of the list. */
    @Test
    public void newUserSeesNoPostsPanelAndItsPublishButtonAddsThePost() throws Exception {
        // A new user has no posts, so the first page comes back empty and the panel replaces the
        // loading layout.
        newUser();
        MyPublishDynamicActivity mine = myPosts(community());
        View panel = mine.findViewById(R.id.publishdynmic_layout);
        assertTrue(NewsServer.await(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, mine.findViewById(R.id.loadlayouts).getVisibility());

        mine.findViewById(R.id.publish_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(mine).getNextStartedActivityForResult();
        PublishDynamicActivity publish = start(PublishDynamicActivity.class, started.intent);
        // Publishing with no text shows a toast and leaves the screen open.
        publish.findViewById(R.id.base_btnright).performClick();
        assertEquals("请先输入内容", ShadowToast.getTextOfLatestToast());
        String text = "第一条 " + System.nanoTime();
        ((EditText) publish.findViewById(R.id.publish_text)).setText(text);
        publish.findViewById(R.id.base_btnright).performClick();
        assertTrue(NewsServer.await(publish::isFinishing));
        // The screen's own result code is passed back. Given it, my posts hides the panel and
        // shows the new post as the only row.
        shadowOf(mine).receiveResult(started.intent, shadowOf(publish).getResultCode(),
                parcelled(shadowOf(publish).getResultIntent()));
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(Arrays.asList(text), contents(mine));
    }

    /** My posts come newest first, six at a time: the end of the list loads older ones, a pull down newer ones. */
    @Test
    public void myPostsLoadOlderAtTheEndAndNewerOnPullDown() throws Exception {
        UserBean me = newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Seven posts are made before the list opens. The first page holds six, newest first, so
        // post 7 is on top and post 1 waits for the next page.
        for (int i = 1; i <= 7; i++) post(host, me, "旧帖 " + i);
        MyPublishDynamicActivity mine = myPosts(community());
        assertTrue(NewsServer.await(() -> count(mine) == 6));
        assertEquals("旧帖 7", contents(mine).get(0));

        XRecyclerView list = mine.findViewById(R.id.recyclerview);
        // Scrolling to the last adapter item triggers loading the next page.
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(NewsServer.await(() -> {
            // Idling for 500 ms on each poll lets the scroll and the load-more callback run on
            // looper time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return count(mine) == 7;
        }));
        assertEquals("旧帖 1", contents(mine).get(6));

        post(host, me, "新帖");
        // A pull down reloads from the newest post, so the one made after opening is added at the
        // top.
        pullDown(list);
        assertTrue(NewsServer.await(() -> count(mine) == 8));
        assertEquals("新帖", contents(mine).get(0));
    }

    /** Delete asks first: cancel keeps the post, confirm removes it here and on the server. */
    @Test
    public void deleteAsksFirstThenRemovesThePost() throws Exception {
        // One post is made through the API before the list opens, so the delete row exists.
        UserBean me = newUser();
        post(Robolectric.buildActivity(Activity.class).setup().get(), me, "要删的帖");
        MainActivity main = community();
        MyPublishDynamicActivity mine = myPosts(main);
        assertTrue(NewsServer.await(() -> count(mine) == 1));

        row(mine, 0).findViewById(R.id.feed_itemdeldynamic).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // The left button cancels: the dialog closes and the post stays.
        ask.findViewById(R.id.deldynamic_button_left).performClick();
        assertFalse(ask.isShowing());
        assertEquals(1, count(mine));

        row(mine, 0).findViewById(R.id.feed_itemdeldynamic).performClick();
        // The right button confirms. The row goes away, and reopening my posts shows the empty
        // panel, so the server deleted the post too.
        ShadowDialog.getLatestDialog().findViewById(R.id.deldynamic_button_right).performClick();
        assertTrue(NewsServer.await(() -> count(mine) == 0));
        MyPublishDynamicActivity again = myPosts(main);
        assertTrue(NewsServer.await(() -> again.findViewById(R.id.publishdynmic_layout).getVisibility() == View.VISIBLE));
    }

    /** An empty first page shows the "no posts" panel; retry after a start without network loads; praise news of a post
     *  not in the list changes no row; a failed refresh or delete ends its spinner or dialog. */
    @Test
    public void myPostsShowEmptyPageRetryAndEndFailedRequests() throws Exception {
        // With nobody logged in the screen sends no request, so the empty first page, tag 0, is
        // handed straight to requestObjectSuccess.
        MyPublishDynamicActivity empty = start(MyPublishDynamicActivity.class, new Intent()); // logged out: asks nothing
        Bundle first = new Bundle();
        first.putInt("tag", 0);
        empty.requestObjectSuccess(AslynJSON.getInstatnce(empty).getfeedlist("{\"code\":\"200\",\"msg\":\"ok\",\"data\":{\"feeds\":[]}}"), first);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.publishdynmic_layout).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.loadlayouts).getVisibility());

        UserBean me = newUser();
        post(Robolectric.buildActivity(Activity.class).setup().get(), me, "重试之后");
        // The active network is saved and then cleared, so the screen starts without a network and
        // shows its error layout. It is restored before the retry button loads the post.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        MyPublishDynamicActivity mine = start(MyPublishDynamicActivity.class, new Intent());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_loadingerror).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(net);
        mine.findViewById(R.id.loadchecknet_btn).performClick();
        assertTrue(NewsServer.await(() -> count(mine) == 1));

        TextView praised = row(mine, 0).findViewById(R.id.feed_itemtextpriase);
        // A praise update for an id not in the list leaves the row's praise count at 0.
        Tools.sendbroadcast(mine, Constant.Update_FeedPraise, "no-such-post", "0");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0", praised.getText().toString());

        XRecyclerView list = mine.findViewById(R.id.recyclerview);
        // A pull down opens the refresh header to a positive height. A request failure collapses
        // it back to 0.
        pullDown(list);
        View header = list.getChildAt(0);
        assertTrue(header.getLayoutParams().height > 0);
        mine.requestFailure(0, null, null, new IOException("connection lost"));
        assertEquals(0, header.getLayoutParams().height);

        // Confirming a delete shows a busy dialog while the request runs. A failure dismisses it.
        row(mine, 0).findViewById(R.id.feed_itemdeldynamic).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.deldynamic_button_right).performClick();
        Dialog busy = ShadowDialog.getLatestDialog();
        assertTrue(busy.isShowing());
        mine.requestFailure(0, null, null, new IOException("connection lost"));
        assertFalse(busy.isShowing());
    }

    /** Praise counts once: the count goes up; a second tap says it was already praised. */
    @Test
    public void praiseCountsOnce() throws Exception {
        UserBean me = newUser();
        post(Robolectric.buildActivity(Activity.class).setup().get(), me, "求赞");
        MyPublishDynamicActivity mine = myPosts(community());
        assertTrue(NewsServer.await(() -> count(mine) == 1));

        // The first tap sends the praise and raises the count to 1 once the server answers. The
        // second tap only shows the already-praised toast.
        row(mine, 0).findViewById(R.id.feed_itemlayoutpraise).performClick();
        assertTrue(NewsServer.await(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("1", ((TextView) row(mine, 0).findViewById(R.id.feed_itemtextpriase)).getText().toString());
        row(mine, 0).findViewById(R.id.feed_itemlayoutpraise).performClick();
        assertEquals("你已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    /** A reply from someone else marks my post; opening the post clears the mark, on the server too. */
    @Test
    public void unreadReplyMarkClearedWhenRead() throws Exception {
        UserBean other = newUser();
        UserBean me = newUser();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EntityBean<FeedBean> mine0 = post(host, me, "有人回复");
        // A comment by the other user on my post is what marks the post as having an unread reply.
        call(host, api -> api.postcomment(other.getUid(), other.getUsername(), "我来回复", mine0.getData().getFeed_id(), "feed", 0));
        MainActivity main = community();
        // Main loads my messages after it starts. The row's mark is only checked once they are
        // stored.
        assertTrue(NewsServer.await(() -> Tools.getfromJsonMyMessage(main) != null));
        MyPublishDynamicActivity mine = myPosts(main);
        assertTrue(NewsServer.await(() -> count(mine) == 1));
        View mark = row(mine, 0).findViewById(R.id.feed_itemcirlclered);
        assertEquals(View.VISIBLE, mark.getVisibility());

        // Opening the post hides the mark at once and starts the detail screen. The server's
        // message list for me then drains to empty.
        row(mine, 0).performClick();
        assertEquals(View.GONE, mark.getVisibility());
        assertEquals(FeedDetailActiivty.class.getName(),
                shadowOf(mine).getNextStartedActivityForResult().intent.getComponent().getClassName());
        String ukey = Tools.SixRandom();
        // The sign is md5 of login token, the random six-character key and the device id, with the
        // same key sent beside it.
        assertTrue(NewsServer.await(() -> Screens.<List<?>>call(host, api -> api.getmymessage(me.getLoginToken(),
                Tools.md5(me.getLoginToken() + ukey + StringUtils.getmei(host)), ukey, 0)).isEmpty()));
    }

    // ---- helpers ----

    /** MainActivity on the community tab, with the phone's series set by the start screen. */
    private MainActivity community() throws Exception {
        // AppStart stores the seriesid preference after its request. MainActivity is only built
        // once that value is non-empty.
        Activity start = Robolectric.buildActivity(AppStart.class).setup().get();
        assertTrue(NewsServer.await(() -> !SettingHelper.getSharedPreferences(start, "seriesid", "").isEmpty()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The manage footbar button switches to the community tab. Idling lets the fragment
        // transaction run.
        main.findViewById(R.id.main_footbar_manage).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** "My posts" from the More tab, started as MoreFragment starts it. */
    private static MyPublishDynamicActivity myPosts(MainActivity main) {
        main.findViewById(R.id.main_footbar_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.morelayout_reldynamic).performClick();
        // The intent captured from main builds the my-posts screen, so it gets the same extras
        // main gave it.
        return start(MyPublishDynamicActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The texts of the rows of my posts, top first (each row scrolled into view to read it). */
    private static List<String> contents(MyPublishDynamicActivity mine) {
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = mine.findViewById(R.id.recyclerview);
        List<String> texts = new ArrayList<>();
        // The adapter count has two extra items, one before the posts, hence index + 1 in row, and
        // one after, so posts are count minus 2.
        for (int i = 0; i < list.getAdapter().getItemCount() - 2; i++) {
            texts.add(((TextView) row(mine, i).findViewById(R.id.feed_itemcontent)).getText().toString());
        }
        // Scrolling back to the top after reading leaves the list where the pull-down gesture
        // expects it.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        return texts;
    }

    private static int count(MyPublishDynamicActivity mine) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((XRecyclerView) mine.findViewById(R.id.recyclerview)).getAdapter().getItemCount() - 2;
    }

    private static View row(MyPublishDynamicActivity mine, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        XRecyclerView list = mine.findViewById(R.id.recyclerview);
        // The holder for a position exists only once it is laid out, so the row is scrolled into
        // view first. Otherwise findViewHolderForAdapterPosition returns null.
        list.scrollToPosition(index + 1);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    /** Posts a text the way the publish screen does (no pictures). */
    private static EntityBean<FeedBean> post(Activity host, UserBean me, String text) throws Exception {
        // The sign is built like the one in the unread-reply test, from a fresh random key. An
        // empty list means no pictures.
        String ukey = Tools.SixRandom();
        return call(host, api -> api.postdynamic(me.getUid(), "31", 0, me.getUsername(), text, new ArrayList<>(),
                me.getLoginToken(), Tools.md5(me.getLoginToken() + ukey + StringUtils.getmei(host)), ukey, 0));
    }

    private static View tile(PublishDynamicActivity publish, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = publish.findViewById(R.id.publish_pictures);
        // getChildAt counts from the first visible cell, so the position is shifted by
        // getFirstVisiblePosition.
        return grid.getChildAt(position - grid.getFirstVisiblePosition()).findViewById(R.id.item_gv_img_bitmap);
    }

    /** Taps an album picture (its cell's toggle), scrolling it into view first. */
    private static void pick(GridView grid, int position) {
        grid.smoothScrollToPosition(position);
        // One second of looper time lets the smooth scroll finish before the cell is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        ((android.view.ViewGroup) cell).getChildAt(1).performClick();
    }

    /** The toolbar's back arrow. */
    private static void back(ImagePreviewActivity viewer) {
        // Clicking every ImageButton in the toolbar reaches its navigation arrow, which finishes
        // the preview with its result.
        android.support.v7.widget.Toolbar bar = viewer.findViewById(R.id.toolbar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (bar.getChildAt(i) instanceof android.widget.ImageButton) bar.getChildAt(i).performClick();
        }
    }

    /** A fresh user, registered and logged in the way RegisterStepTwoActivity does it. */
    private UserBean newUser() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The phone is 139 followed by the last eight digits of nanoTime, zero-padded: nanoTime
        // ending 00012345 gives 13900012345.
        String phone = String.format("139%08d", System.nanoTime() % 100000000L);
        long ts = System.currentTimeMillis();
        // The token is md5 of the first 8 characters of md5(id + key), followed by the timestamp,
        // which is also sent as its own field.
        String token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + ts);
        call(host, api -> api.getcode(Tools.SixRandom(), "" + ts, token, phone, 1, 1));
        // The code NewsServer sent for getcode is read back and used to register. Saving the
        // returned user logs it in for the screens.
        EntityBean<UserBean> reg = call(host, api -> api.register("" + ts, token, phone, 1, smsCode(phone),
                "用户" + phone, "pw" + phone, "pw" + phone, StringUtils.getmei(host), 0));
        AppContext.getInstance().saveuserinfo(reg.getData());
        return reg.getData();
    }

    /**
     * Any checked failure is rethrown as a RuntimeException, failing the test.
     */
    private static String smsCode(String phone) {
        try {
            return NewsServer.smsCode(phone);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The device's picture library (MediaStore), which Robolectric does not have: it answers with the given rows. */
    private static class PictureLibrary extends ContentProvider {
        /**
         * Each row is path, bucket id and bucket name, in that order.
         */
        private final List<Object[]> rows;

        PictureLibrary(List<Object[]> rows) {
            this.rows = rows;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the external images URI has rows. Any other URI gets null.
            if (!MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(uri)) return null;
            List<String> all = Arrays.asList(MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                // Each requested column is looked up by name in all, so the projection may use
                // only these three names: projection BUCKET_ID, DATA turns row path, 1, Camera
                // into 1, path.
                for (int i = 0; i < projection.length; i++) values[i] = row[all.indexOf(projection[i])];
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Type lookups and writes answer with nothing: no row is ever stored, changed or removed.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
