/*
 * Robolectric tests that start app screens by their class names, which the app itself never
 * starts, and check that each one opens. The open helper resolves each name against the manifest,
 * builds the activity and fails if it finishes during setup. The conference test fills its list
 * from NewsServer and checks the three group headers, the row order and the stored records. The
 * other tests check the report, error-correction, share and video screens, a CommentDialog
 * callback, and an ItemFragment rebuilt after its activity is recreated.
 */
package com.renvatia.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvatia.news.activity.dialog.CommentDialog;
import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.fragment.ItemFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;


import static com.renvatia.news.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 17: the screens that nothing in the tree starts open by their class names. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    /**
     * The tall screen qualifier makes the ListView lay out every row as a child view, so child
     * counts and reads by position cover the whole list.
     */
    @Test
    @Config(qualifiers = "h1800dp") // every conference on screen
    public void newsConferenceListsTheConferencesInThreeGroups() throws Exception {
        // The conference screen requests its list as soon as it opens, so the server is started
        // before open.
        NewsServer.start();
        Activity screen = open("NewsConferenceActivity");
        ListView list = screen.findViewById(R.id.newscoference_recyclerview);
        // Group header rows count as children too, so more than eight children means the answer
        // has been laid out.
        assertTrue(NewsServer.await(() -> list.getChildCount() > 8));
        assertEquals("未开始", text(list, 0, R.id.newsspeed_item_header));
        // This conference sits in the first group, so its row shows the same status text as the
        // first header, plus a start time in yyyy-MM-dd HH:mm:ss form.
        int later = row(list, "远山秋季新品发布会");
        assertEquals("未开始", text(list, later, R.id.newsspeed_item_commonstarttime));
        assertTrue(text(list, later, R.id.newsspeed_item_commontime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        // The header directly above this row shows that the live conference is the first row of
        // its group.
        int on = row(list, "星河 Nova 5 发布会");
        assertEquals("直播中", text(list, on - 1, R.id.newsspeed_item_header));
        assertEquals("直播中", text(list, on, R.id.newsspeed_item_starttime));
        int ended = row(list, "远山 Peak X 发布会");
        // The ended conference is the last row of the whole list, so that group comes last.
        assertEquals(list.getCount() - 1, ended);
        assertEquals("已结束", text(list, ended - 1, R.id.newsspeed_item_header));
        assertEquals("已结束", text(list, ended, R.id.newsspeed_item_commonstarttime));
        // Besides showing them, the screen stores the loaded conferences in the local database:
        // six records here.
        assertEquals(6, DBHelper.getinstance(screen).getnewSeedList().size());

        // Tapping a row starts a VIEW intent for the conference's page, whose URL ends in
        // /page/conf/ followed by a number and .html.
        shadowOf(list).performItemClick(later);
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().matches(".*/page/conf/\\d+\\.html"));
    }

    /**
     * Each screen here only has to resolve, start without finishing and show its fixed texts or
     * first state.
     */
    @Test
    public void theOtherUnjoinedScreensOpen() throws Exception {
        NewsServer.start();
        Activity report = open("Report1Activity");
        assertEquals("举报", ((TextView) report.findViewById(R.id.main_title)).getText().toString());
        assertEquals("提交", ((TextView) report.findViewById(R.id.base_btnright)).getText().toString());
        // With no pictures chosen, the grid holds a single cell.
        assertEquals(1, ((GridView) report.findViewById(R.id.report_pictures)).getCount()); // the "add" cell

        Activity correct = open("ErrorCorrectActivity");
        assertEquals("搜索", ((TextView) correct.findViewById(R.id.base_btnright)).getText().toString());
        RecyclerView brands = correct.findViewById(R.id.mydynamic_recyclerview);
        // The brand list shows one item more than the brands stored in the database.
        assertEquals(DBHelper.getinstance(correct).queryBrandlist().size() + 1, brands.getAdapter().getItemCount());
        BrandBean brand = new BrandBean();
        // An id built from nanoTime keeps the new brand from matching a stored one, so
        // isBrandExist only passes once addbrand has written it.
        brand.setId("b" + System.nanoTime());
        DBHelper.getinstance(correct).addbrand(brand);
        assertTrue(DBHelper.getinstance(correct).isBrandExist(brand.getId()));
        ProductsBean model = new ProductsBean();
        model.setId("9001");
        model.setName("星河 Nova 5");
        // The model is stored under brand id 1. Typing Nova into the search box then finds it with
        // no button press: the search layout replaces the list layout.
        DBHelper.getinstance(correct).addModel("1", model);
        ((EditText) correct.findViewById(R.id.main_search)).setText("Nova");
        assertEquals(View.VISIBLE, correct.findViewById(R.id.search_layout).getVisibility());
        assertEquals(View.GONE, correct.findViewById(R.id.list_framelayout).getVisibility());
        // the found model under the list's title row
        assertEquals(2, ((RecyclerView) correct.findViewById(R.id.search_recyclerview)).getAdapter().getItemCount());

        Activity share = open("ShareAppActivity");
        assertEquals("分享大话手机", firstText(share));
        // The callback is set before show so that the OK tap has something to call. The one-slot
        // array lets the lambda record the content it receives.
        CommentDialog comment = new CommentDialog(share, R.style.Transparent);
        String[] published = new String[1];
        comment.setpulish((id, content) -> published[0] = content);
        comment.show();
        ((EditText) comment.findViewById(R.id.comment_edit)).setText("说得对");
        // OK passes the edit box text to the publish callback.
        comment.findViewById(R.id.comment_ok).performClick();
        assertEquals("说得对", published[0]);

        // The video screen is only checked for starting without finishing.
        assertFalse(open("VideoActivity").isFinishing());
    }

    /**
     * Recreating the activity destroys it and builds a new one. The fragment manager restores the
     * fragment under tag item, and its root TextView must show the number 3 again.
     */
    @Test
    public void itemFragmentShowsItsNumberAgainWhenRecreated() throws Exception {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // commitNow adds the fragment at once, so it exists and has a view before recreate.
        controller.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ItemFragment.getInstance(3), "item").commitNow();
        FragmentActivity again = controller.recreate().get();
        assertEquals("3", ((TextView) again.getSupportFragmentManager().findFragmentByTag("item").getView()).getText().toString());
    }

    /** Starts the screen as Android would from its class name: it must be in the manifest. */
    private static Activity open(String name) throws Exception {
        // The component is the activity package plus the given simple name, as the system would
        // build it from the class name.
        Intent intent = new Intent().setClassName("com.renvatia.news", "com.renvatia.news.activity." + name);
        // resolveActivity returns null when the manifest does not declare the class. The name is
        // the failure message.
        assertNotNull(name, RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // A screen that finishes itself during create, start or resume fails here.
        assertFalse(name, activity.isFinishing());
        return activity;
    }

    /**
     * Reads the first child of the layout root, so the root must be a ViewGroup whose first child
     * is a TextView. Any other layout throws a ClassCastException.
     */
    private static String firstText(Activity activity) {
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) ((ViewGroup) content).getChildAt(0)).getText().toString();
    }
}
