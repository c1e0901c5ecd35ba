/*
 * Stores and reads the app's cached content in a local SQLite database: articles, two kinds of
 * news items, second-level menu entries, focus banners, news seeds, brands, models and feeds. One
 * shared instance comes from getinstance(), which also fetches the DBOpenhelper that the data
 * methods synchronize on, so database work from different threads runs one call at a time. The
 * usual cycle is: openDatabase() stores a writable handle in the shared db field, the method runs
 * its insert, update, delete or query, then it calls close(). The existence checks report whether
 * a row with the same key is already stored, which lets a caller choose between the matching add
 * and update methods. List fields of the beans are flattened into comma-separated text on write
 * and split back into lists on read.
 */
package com.renvatia.news.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.renvatia.news.AppContext;
import com.renvatia.news.bean.BrandBean;
import com.renvatia.news.bean.CommentBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.bean.ProductsBean;
import com.renvatia.news.bean.SecondMenuBean;
import com.renvatia.news.common.StringUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DBHelper implements DBManager {
    /**
     * Created on the first getinstance() call and returned by every later call.
     */
    public static DBHelper Instance = null;
    /**
     * Open helper shared by the instance; the data methods lock on it, so it also serves as the
     * monitor that serializes database access.
     */
    public static DBOpenhelper helper = null;
    private AppContext appcontext;
    private Context context;
    /**
     * Handle shared by all methods: each overwrites it through openDatabase() and close() closes
     * whatever it holds, which is why access goes through the lock on helper.
     */
    private SQLiteDatabase db;

    /**
     * Creates the instance and the open helper on the first call only; later calls ignore the
     * context argument. The helper receives the application context rather than the caller's
     * context.
     */
    public static DBHelper getinstance(Context context) {
        if (Instance == null) {
            Instance = new DBHelper();
            helper = DBOpenhelper.getInstance(context.getApplicationContext());
        }
        return Instance;
    }

    /**
     * Stores the writable handle in db and returns it. If getWritableDatabase throws, the error is
     * printed and the previous value of db is returned, which may be null or an already closed
     * handle.
     */
    public SQLiteDatabase openDatabase() {
        try {
            db = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return db;

    }

    /**
     * Does nothing when db is null or already closed, so a second call after a close has no
     * effect.
     */
    public void close() {
        try {
            if (db != null && db.isOpen()) {
                db.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts an article row keyed by tracid with type "0" and the timestamp stored as text.
     * Returns the new row id, -1 if SQLite rejects the insert, or 0 if an exception is thrown
     * before the insert completes.
     */
    @Override
    public long addarticle(String tractitle, String tracid, String title,
            String content, String files, long timestamp) {
        // Holding the lock on helper keeps another thread from replacing or closing db between
        // this open and the close below.
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("_id", tracid);
                cv.put("file", files);
                cv.put("title", title);
                cv.put("content", content);
                // New articles start with type 0; updatearticle() changes it later.
                cv.put("type", "0");
                cv.put("tractitle", tractitle);
                // Stored as text so updatearticle() can match it with a string argument; for
                // example 12345 is stored as "12345".
                cv.put("timestamp", "" + timestamp);
                insert = db.insert("article_item", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached whether or not the insert threw, because the exception is caught above.
            close();
            return insert;
        }

    }

    /**
     * Sets type on every article whose timestamp equals the given value and returns the number of
     * rows changed, 0 when none match. Unlike the insert methods, an exception from update is not
     * caught here.
     */
    @Override
    public int updatearticle(long timestamp, int type) {

        ContentValues cv = new ContentValues();
        int update;
        synchronized (helper) {
            db = openDatabase();

            cv.put("type", "" + type);
            // The timestamp is turned into text the same way addarticle() stored it, so equal
            // longs match.
            String[] args = { "" + timestamp };
            update = db.update("article_item", cv, "timestamp=?",
                    args);
        }
        close();
        return update;
    }

    /**
     * Inserts a MessageBean into news_items without a duplicate check; isExist(MessageBean) tells
     * whether a row with the same document_id is already there.
     */
    @Override
    public long addnews(MessageBean messageBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {

                cv.put("document_id", messageBean.getDocumentid());
                cv.put("title", messageBean.getTitle());
                cv.put("url", messageBean.getUrl());
                // pics is written only when non-empty, so an empty string leaves the column at its
                // default instead of storing "".
                if (messageBean.getPics() != null
                        && !messageBean.getPics().equals("")) {
                    cv.put("pics", messageBean.getPics());
                }
                if (messageBean.getPic() != null
                        && messageBean.getPic().size() > 0) {
                    // List.toString gives "[a.jpg, b.jpg]"; removing the brackets stores "a.jpg,
                    // b.jpg". Any bracket inside a path is removed as well.
                    String picpath = messageBean.getPic().toString()
                            .replace("[", "").replace("]", "");
                    cv.put("pic", picpath);
                }
                cv.put("addtime", messageBean.getAddtime());
                cv.put("show_type", messageBean.getShow_type());
                cv.put("tracinfo", messageBean.getTracinfo());
                insert = db.insert("news_items", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }

    }

    /**
     * Counts news_items rows with the bean's document_id and returns true when at least one
     * exists.
     */
    @Override
    public boolean isExist(MessageBean messageBean) {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            String sql = "select count(id) as count_ from news_items"
                    + " where document_id=?";
            Cursor c = db.rawQuery(sql,
                    new String[] { messageBean.getDocumentid() });
            if (c != null && c.moveToFirst()) {
                // count_ is read as a string and parsed. An aggregate query without GROUP BY
                // always returns exactly one row, so moveToFirst succeeds even when the count is
                // 0.
                if (Integer.parseInt(c.getString(c.getColumnIndex("count_"))) > 0) {
                    isExist = true;
                }
            }
            c.close();
            close();
            return isExist;
        }

    }

    /**
     * Overwrites the stored fields of the news_items rows with the bean's document_id and returns
     * how many rows changed. pics and pic are only included when non-empty, so an empty value
     * keeps what was stored before.
     */
    @Override
    public int upnews(MessageBean messageBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("title", messageBean.getTitle());
            cv.put("url", messageBean.getUrl());
            if (messageBean.getPics() != null
                    && !messageBean.getPics().equals("")) {
                cv.put("pics", messageBean.getPics());
            }
            if (messageBean.getPic() != null && messageBean.getPic().size() > 0) {
                String picpath = messageBean.getPic().toString()
                        .replace("[", "").replace("]", "");
                cv.put("pic", picpath);
            }
            cv.put("addtime", messageBean.getAddtime());
            cv.put("show_type", messageBean.getShow_type());
            cv.put("tracinfo", messageBean.getTracinfo());
            int update = db.update("news_items", cv,
                    "document_id=?", new String[] { messageBean.getDocumentid() });
            close();
            return update;
        }

    }

    /**
     * Returns at most 20 news_items rows, newest addtime first, rebuilt into MessageBeans.
     */
    @Override
    public List<MessageBean> query() {
        synchronized (helper) {
            db = openDatabase();
            List<MessageBean> lists = new ArrayList<MessageBean>();
            String sonsql = "select * from news_items order by addtime desc ";

            // The outer select applies LIMIT 0,20 (offset 0, count 20) to the ordered inner query,
            // so with 35 stored rows only the 20 most recent are returned.
            String sql = "select * from(" + sonsql + ") limit 0,20 ";

            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                MessageBean messageBean = new MessageBean();
                // document_id is read as an int and turned back into decimal text.
                messageBean.setDocumentid(""
                        + c.getInt(c.getColumnIndex("document_id")));
                messageBean.setTitle(c.getString(c.getColumnIndex("title")));
                String picpath = c.getString(c.getColumnIndex("pic"));

                if (picpath != null) {
                    // Arrays.asList returns a fixed-size list, so the bean's pic list cannot be
                    // added to or removed from.
                    List<String> pic = Arrays.asList(picpath.split(","));
                    messageBean.setPic(pic);
                }

                messageBean.setUrl(c.getString(c.getColumnIndex("url")));
                messageBean.setPics(c.getString(c.getColumnIndex("pics")));
                messageBean.setAddtime(c.getString(c.getColumnIndex("addtime")));
                messageBean.setShow_type(c.getString(c
                        .getColumnIndex("show_type")));
                messageBean.setTracinfo(c.getString(c
                        .getColumnIndex("tracinfo")));
                lists.add(messageBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    /**
     * Clears cached lists: unread newsitems rows (read ones remain), every focus_items row and
     * every newsseed row. If one statement throws, the statements after it are skipped.
     */
    @Override
    public void delnews() {
        synchronized (helper) {
            db = openDatabase();
            try {
                String sql = "delete from newsitems where is_read=0";
                db.execSQL(sql);
                String sqlfocus = "delete from focus_items";
                db.execSQL(sqlfocus);
                String sqlnewseed = "delete from newsseed";
                db.execSQL(sqlnewseed);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
        }

    }

    /**
     * Inserts one second-level menu entry with no duplicate check; isExist() only reports whether
     * the table has any rows at all.
     */
    @Override
    public long addsecondmenu(SecondMenuBean secondMenuBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("title", secondMenuBean.getTitle());
                cv.put("type", secondMenuBean.getType());
                insert = db.insert("secondmenu_items", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }

    }

    /**
     * Returns every secondmenu_items row; there is no ORDER BY, so the order is whatever SQLite
     * yields. An empty table gives an empty list.
     */
    @Override
    public List<SecondMenuBean> querysecondMenu() {
        synchronized (helper) {
            db = openDatabase();
            List<SecondMenuBean> lists = new ArrayList<SecondMenuBean>();
            String sql = "select * from secondmenu_items";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                SecondMenuBean secondMenuBean = new SecondMenuBean();

                secondMenuBean.setTitle(c.getString(c.getColumnIndex("title")));
                secondMenuBean.setType(c.getString(c.getColumnIndex("type")));
                lists.add(secondMenuBean);
            }
            c.close();
            close();
            return lists;
        }

    }

    /**
     * Returns true when secondmenu_items holds at least one row, whatever its content.
     */
    @Override
    public boolean isExist() {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            String sql = "select count(*) as count_ from "
                    + "secondmenu_items";
            Cursor cursor = db.rawQuery(sql, null);
            if (cursor != null && cursor.moveToNext()) {
                int count = cursor.getInt(cursor.getColumnIndex("count_"));
                if (count > 0) {
                    isExist = true;
                }
            }
            cursor.close();
            close();
            return isExist;
        }
    }

    /**
     * Inserts a NewsBean into newsitems under the given type, marked unread. A bean with a null
     * documentid puts nothing and inserts nothing, so 0 is returned.
     */
    @Override
    public long addnews(NewsBean newsBean, String type) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                if (newsBean.getDocumentid() != null) {
                    cv.put("document_id", newsBean.getDocumentid());
                    cv.put("title", newsBean.getTitle());
                    cv.put("doc_type", newsBean.getDoc_type());
                    if (newsBean.getHead_pic() != null
                            && !newsBean.getHead_pic().equals("")) {
                        cv.put("head_pic", newsBean.getHead_pic());
                    }
                    // Flattened the same way as in addnews(MessageBean); queryNews() splits it
                    // back on ", ".
                    if (newsBean.getPics() != null
                            && newsBean.getPics().size() > 0) {
                        String picpath = newsBean.getPics().toString()
                                .replace("[", "").replace("]", "");
                        cv.put("pic", picpath);
                    }
                    cv.put("pubdate", newsBean.getPubdate());
                    cv.put("description", newsBean.getDescription());
                    cv.put("type", type);
                    cv.put("doc_id", newsBean.getDoc_id());
                    cv.put("doc_url", newsBean.getDoc_url());
                    // New rows start unread; upnews() and updateSeventNews() change this flag
                    // later.
                    cv.put("is_read", "0");
                    insert = db.insert("newsitems", null, cv);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }

    }

    /**
     * True when a newsitems row has the same document_id and type, so one document can be stored
     * once per type. A null documentid returns false without querying.
     */
    @Override
    public boolean isExist(NewsBean newsBean, String type) {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            if (newsBean.getDocumentid() != null) {
                String sql = "select count(id) as count_ from newsitems"
                        + " where document_id=? and type=?";
                Cursor c = db.rawQuery(sql, new String[] {
                        newsBean.getDocumentid(), type });
                if (c != null && c.moveToFirst()) {
                    if (Integer.parseInt(c.getString(c
                            .getColumnIndex("count_"))) > 0) {
                        isExist = true;
                    }
                }
                c.close();
                close();
            }
            return isExist;
        }

    }

    /**
     * Updates the newsitems row matching document_id and type, including the read flag and
     * read_date from the bean, and returns the number of rows changed. The pic column is not
     * written here, so the pictures from the insert remain. A null documentid returns -1, distinct
     * from 0 for no matching row.
     */
    @Override
    public int upnews(NewsBean newsBean, String type) {
        synchronized (helper) {
            db = openDatabase();
            int update;
            if (newsBean.getDocumentid() != null) {
                ContentValues cv = new ContentValues();
                cv.put("title", newsBean.getTitle());
                if (newsBean.getHead_pic() != null
                        && !newsBean.getHead_pic().equals("")) {
                    cv.put("head_pic", newsBean.getHead_pic());
                }
                cv.put("pubdate", newsBean.getPubdate());
                cv.put("description", newsBean.getDescription());
                cv.put("type", type);
                cv.put("doc_id", newsBean.getDoc_id());
                cv.put("doc_url", newsBean.getDoc_url());
                // is_read is stored as "1" or "0"; queryNews() treats anything other than "0" as
                // read.
                if (newsBean.is_read()) {
                    cv.put("is_read", "1");
                } else {
                    cv.put("is_read", "0");
                }
                // read_date is the value updateSeventNews() later passes to
                // StringUtils.isSeventDay.
                cv.put("read_date", newsBean.getCurrent_time());
                update = db.update("newsitems", cv, "document_id=? and type=?",
                        new String[] { newsBean.getDocumentid(), type });
                close();
            } else {
                update = -1;
            }
            return update;
        }

    }

    /**
     * Returns null for a null type. Otherwise the rows of that type are loaded, newest pubdate
     * first, only when at least one of them is unread; if all are read or none exist, an empty
     * list is returned. Once loaded, read rows are included too.
     */
    @Override
    public List<NewsBean> queryNews(String type) {
        synchronized (helper) {
            List<NewsBean> lists = null;
            if (type == null) {
                return lists;
            }
            db = openDatabase();
            lists = new ArrayList<NewsBean>();
            // The ORDER BY has no effect on a count; only the number of unread rows of this type
            // matters here.
            String son = "select count(id) as count_ from newsitems"
                    + " where type=? and is_read=0 order by pubdate desc ";
            Cursor c = db.rawQuery(son, new String[] { type });
            if (c != null && c.moveToNext()) {
                if (Integer.parseInt(c.getString(c.getColumnIndex("count_"))) > 0) {
                    String sonsql = "select * from newsitems"
                            + " where type=? order by pubdate desc ";
                    String sql = "select * from(" + sonsql + ")";
                    // This query has no LIMIT, unlike query(), so every row of the type is
                    // returned.
                    c = db.rawQuery(sql, new String[] { type });
                    while (c.moveToNext()) {
                        NewsBean newsBean = new NewsBean();
                        newsBean.setDocumentid(""
                                + c.getInt(c.getColumnIndex("document_id")));
                        newsBean.setTitle(c
                                .getString(c.getColumnIndex("title")));
                        String picpath = c.getString(c.getColumnIndex("pic"));
                        if (picpath != null) {
                            // Split on ", ", the separator List.toString put between elements in
                            // addnews(), so "a.jpg, b.jpg" yields [a.jpg, b.jpg].
                            List<String> pic = Arrays.asList(picpath
                                    .split(", "));
                            newsBean.setPics(pic);
                        }
                        newsBean.setDoc_id(c
                                .getString(c.getColumnIndex("doc_id")));
                        newsBean.setDoc_url(c.getString(c
                                .getColumnIndex("doc_url")));
                        newsBean.setHead_pic(c.getString(c
                                .getColumnIndex("head_pic")));
                        newsBean.setPubdate(c.getString(c
                                .getColumnIndex("pubdate")));
                        newsBean.setDoc_type(c.getString(c
                                .getColumnIndex("doc_type")));
                        // Every path in this class writes "0" or "1" to is_read, so a value is
                        // present here; any value other than "0" counts as read.
                        if (c.getString(c.getColumnIndex("is_read")).equals("0")) {
                            newsBean.setIs_read(false);
                        } else {
                            newsBean.setIs_read(true);
                        }
                        newsBean.setDescription(c.getString(c
                                .getColumnIndex("description")));
                        lists.add(newsBean);
                    }
                }
            }
            c.close();
            close();
            return lists;
        }

    }

    /**
     * Walks every read newsitems row and, when StringUtils.isSeventDay(read_date) is true, marks
     * it unread and clears read_date. The updates run while the query cursor is still open, under
     * the same lock.
     */
    public void updateSeventNews() {
        synchronized (helper) {
            db = openDatabase();
            String son = "select * from newsitems"
                    + " where is_read=1";
            Cursor c = db.rawQuery(son, null);
            while (c != null && c.moveToNext()) {
                // Rows reset below no longer match is_read=1, so a later call skips them until
                // upnews() marks them read again.
                String time =c.getString(c.getColumnIndex("read_date"));
                String documentid = c.getString(c.getColumnIndex("document_id"));
                if (StringUtils.isSeventDay(time)) {
                    // only the entry read seven days ago becomes unread again
                    ContentValues cv = new ContentValues();
                    cv.put("is_read", "0");
                    cv.put("read_date", "");
                    // Matching on document_id alone also resets rows with the same document_id
                    // under another type.
                    db.update("newsitems", cv, "document_id=?", new String[] { documentid });
                }
            }

            c.close();
            close();
        }

    }

    /**
     * Inserts a focus banner tagged with the given type; there is no duplicate check, so repeated
     * calls store repeated rows.
     */
    @Override
    public long addfocus(FocusBean focusBean, String type) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("title", focusBean.getTitle());
                cv.put("open_type", focusBean.getOpen_type());
                cv.put("pic_src", focusBean.getPicsrc());
                cv.put("url", focusBean.getUrl());
                cv.put("type", type);
                insert = db.insert("focus_items", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }

    }

    /**
     * Returns null for a null type, else every focus_items row of that type, possibly none. The
     * type check comes before the lock, so a null type never opens the database.
     */
    @Override
    public List<FocusBean> queryfocuse(String type) {
        List<FocusBean> lists = null;
        if (type == null) {
            return lists;
        }
        synchronized (helper) {
            db = openDatabase();
            lists = new ArrayList<FocusBean>();
            String sql = "select * from focus_items where type=?";
            Cursor c = db.rawQuery(sql, new String[] { type });
            while (c.moveToNext()) {
                FocusBean focusBean = new FocusBean();
                focusBean.setTitle(c.getString(c.getColumnIndex("title")));
                focusBean.setOpen_type(c
                        .getString(c.getColumnIndex("open_type")));
                focusBean.setPicsrc(c
                        .getString(c.getColumnIndex("pic_src")));
                focusBean.setUrl(c.getString(c.getColumnIndex("url")));
                lists.add(focusBean);
            }
            c.close();
            close();
        }

        return lists;
    }

    /**
     * Reports whether any focus row has type "top", whatever type a caller is working with;
     * deletefocus() relies on it.
     */
    public boolean isExit() {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            String sql = "select count(id) as count_ from focus_items"
                    + " where type=?";
            Cursor c = db.rawQuery(sql, new String[] { "top" });
            if (c != null && c.moveToFirst()) {
                if (Integer.parseInt(c.getString(c.getColumnIndex("count_"))) > 0) {
                    isExist = true;
                }
            }
            c.close();
            close();
            return isExist;
        }

    }

    /**
     * Deletes the focus rows of the given type only when isExit() finds a row of type "top"; when
     * none exists nothing is deleted, whatever type is passed. isExit() takes the same lock on
     * helper, which works because Java monitors are reentrant.
     */
    @Override
    public void deletefocus(String type) {
        synchronized (helper) {
            db = openDatabase();
            if (isExit()) {
                // isExit() closes the database, so it is opened again here
                db = openDatabase();
                db.delete("focus_items", "type=?", new String[] { type });
            }
        }
        close();
    }

    /**
     * Inserts one news seed; the bean's id goes into the sid column.
     */
    @Override
    public long addnewSeed(NewsSeedBean newsSeedBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("sid", newsSeedBean.getId());
                cv.put("title", newsSeedBean.getTitle());
                cv.put("stime", newsSeedBean.getStime());
                cv.put("etime", newsSeedBean.getEtime());
                cv.put("guide_pic", newsSeedBean.getGuide_pic());
                cv.put("url", newsSeedBean.getUrl());
                insert = db.insert("newsseed", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }

    }

    /**
     * Returns every newsseed row, with sid mapped back to the bean's id; an empty table gives an
     * empty list.
     */
    @Override
    public List<NewsSeedBean> getnewSeedList() {

        synchronized (helper) {
            db = openDatabase();
            List<NewsSeedBean> lists = new ArrayList<NewsSeedBean>();
            String sql = "select * from newsseed";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                NewsSeedBean newsSeedBean = new NewsSeedBean();
                newsSeedBean.setTitle(c.getString(c.getColumnIndex("title")));
                newsSeedBean.setId(c.getString(c.getColumnIndex("sid")));
                newsSeedBean.setStime(c.getString(c.getColumnIndex("stime")));
                newsSeedBean.setEtime(c.getString(c.getColumnIndex("etime")));
                newsSeedBean.setGuide_pic(c.getString(c
                        .getColumnIndex("guide_pic")));
                newsSeedBean.setUrl(c.getString(c
                        .getColumnIndex("url")));
                lists.add(newsSeedBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    @Override
    public long additemcomment(CommentBean commentBean, String documentid,
            String type) {
        return 0;

    }

    @Override
    public List<CommentBean> querycomment() {
        return null;

    }

    @Override
    public long updateitempraise(String item_priase, String item_unpraise) {
        return 0;
    }

    /**
     * Inserts a brand row without a duplicate check; isBrandExist() tells whether the brandid is
     * already stored.
     */
    @Override
    public long addbrand(BrandBean brandBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("brandid", brandBean.getId());
                cv.put("name", brandBean.getName());
                cv.put("url", brandBean.getUrl());
                insert = db.insert("brand_items", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }
    }

    /**
     * Rewrites the brand rows whose brandid equals the bean's id, brandid itself included with the
     * same value, and returns the number of rows changed; 0 if none match or an exception is
     * caught.
     */
    @Override
    public long updatebrand(BrandBean brandBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long update = 0;
            try {
                cv.put("brandid", brandBean.getId());
                cv.put("name", brandBean.getName());
                cv.put("url", brandBean.getUrl());
                update = db.update("brand_items", cv, "brandid=?",
                        new String[] { brandBean.getId() });
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return update;
        }
    }

    /**
     * Returns every stored brand in the order SQLite yields them.
     */
    @Override
    public List<BrandBean> queryBrandlist() {
        synchronized (helper) {

            db = openDatabase();
            List<BrandBean> lists = new ArrayList<BrandBean>();
            String sql = "select * from brand_items";
            Cursor c = db.rawQuery(sql, null);
            while (c.moveToNext()) {
                BrandBean brandBean = new BrandBean();
                brandBean.setId(c.getString(c.getColumnIndex("brandid")));
                brandBean.setName(c.getString(c.getColumnIndex("name")));
                brandBean.setUrl(c.getString(c.getColumnIndex("url")));
                lists.add(brandBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    /**
     * True when a brand_items row has this brandid; a null brandid returns false without querying.
     */
    @Override
    public boolean isBrandExist(String brandid) {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            if (brandid != null) {
                String sql = "select count(id) as count_ from brand_items"
                        + " where brandid=?";
                Cursor c = db.rawQuery(sql, new String[] { brandid });
                if (c != null && c.moveToFirst()) {
                    if (Integer.parseInt(c.getString(c
                            .getColumnIndex("count_"))) > 0) {
                        isExist = true;
                    }
                }
                c.close();
                close();
            }
            return isExist;
        }
    }

    /**
     * Inserts a model under the given brand. brandid comes from the argument, not from the bean,
     * and is the column querymodel() filters on.
     */
    @Override
    public long addModel(String brandid, ProductsBean productsBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("modelid", productsBean.getId());
                cv.put("name", productsBean.getName());
                cv.put("manufacturerid", productsBean.getManufacturerid());
                cv.put("brandid", brandid);
                insert = db.insert("model_item", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }
    }

    /**
     * Updates the model rows with the bean's id, also moving them to the given brandid; returns
     * rows changed, or 0 on a caught exception.
     */
    @Override
    public long updateModel(String brandid, ProductsBean productsBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long update = 0;
            try {
                cv.put("modelid", productsBean.getId());
                cv.put("name", productsBean.getName());
                cv.put("manufacturerid", productsBean.getManufacturerid());
                cv.put("brandid", brandid);
                update = db.update("model_item", cv, "modelid=?",
                        new String[] { productsBean.getId() });
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return update;
        }
    }

    /**
     * Returns every model stored under brandid; an empty list when there is none.
     */
    @Override
    public List<ProductsBean> querymodel(String brandid) {
        synchronized (helper) {
            db = openDatabase();
            List<ProductsBean> lists = new ArrayList<ProductsBean>();
            String sql = "select * from model_item"
                    + " where brandid=?";
            Cursor c = db.rawQuery(sql, new String[] { brandid });
            while (c.moveToNext()) {
                ProductsBean productsBean = new ProductsBean();
                productsBean.setId(c.getString(c.getColumnIndex("modelid")));
                productsBean.setName(c.getString(c.getColumnIndex("name")));
                productsBean.setManufacturerid(c.getString(c
                        .getColumnIndex("manufacturerid")));
                lists.add(productsBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    /**
     * True when a model_item row has this modelid; a null modelid returns false without querying.
     */
    @Override
    public boolean isModelExist(String modelid) {
        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            if (modelid != null) {
                String sql = "select count(id) as count_ from model_item"
                        + " where modelid=?";
                Cursor c = db.rawQuery(sql, new String[] { modelid });
                if (c != null && c.moveToFirst()) {
                    if (Integer.parseInt(c.getString(c
                            .getColumnIndex("count_"))) > 0) {
                        isExist = true;
                    }
                }
                c.close();
                close();
            }
            return isExist;
        }
    }

    /**
     * Substring search on model name: "gt" matches any name containing "gt". SQLite LIKE ignores
     * case for ASCII letters, % and _ in the name act as wildcards, and a null name becomes the
     * literal pattern "%null%".
     */
    @Override
    public List<ProductsBean> querymodels(String name) {
        synchronized (helper) {
            db = openDatabase();
            List<ProductsBean> lists = new ArrayList<ProductsBean>();
            String sql = "select * from model_item"
                    + " where name LIKE ?";
            Cursor c = db.rawQuery(sql, new String[] { "%" + name + "%" });
            while (c.moveToNext()) {
                ProductsBean productsBean = new ProductsBean();
                productsBean.setId(c.getString(c.getColumnIndex("modelid")));
                productsBean.setName(c.getString(c.getColumnIndex("name")));
                productsBean.setManufacturerid(c.getString(c
                        .getColumnIndex("manufacturerid")));
                lists.add(productsBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    /**
     * Inserts a feed under seriesid. Both picture lists are flattened like the news pictures and
     * skipped when empty, leaving those columns at their defaults.
     */
    @Override
    public long addFeed(String seriesid, FeedBean feedBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            long insert = 0;
            try {
                cv.put("feed_id", feedBean.getFeed_id());
                cv.put("series_id", seriesid);
                cv.put("feed_pubdate", feedBean.getFeed_pubdate());
                cv.put("user_pic", feedBean.getUser_pic());
                cv.put("user_id", feedBean.getUser_id());
                cv.put("user_name", feedBean.getUser_name());
                cv.put("feed_content", feedBean.getFeed_content());
                cv.put("feed_goodnum", feedBean.getFeed_goodnum());
                cv.put("feed_comnum", feedBean.getFeed_comnum());
                if (feedBean.getFeed_pics() != null
                        && feedBean.getFeed_pics().size() > 0) {
                    String picpath = feedBean.getFeed_pics().toString()
                            .replace("[", "").replace("]", "");
                    cv.put("feed_pics", picpath);
                }
                if (feedBean.getFeed_real_pics() != null
                        && feedBean.getFeed_real_pics().size() > 0) {
                    String rel_picpath = feedBean.getFeed_real_pics()
                            .toString().replace("[", "").replace("]", "");
                    cv.put("feed_realpics", rel_picpath);
                }
                insert = db.insert("feed_items", null, cv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            close();
            return insert;
        }
    }

    /**
     * True when a feed with this feed_id exists under this series; the same feed_id under another
     * series counts as absent.
     */
    @Override
    public boolean isFeedExist(String seriesid, String feedid) {

        synchronized (helper) {
            boolean isExist = false;
            db = openDatabase();
            String sql = "select count(id) as count_ from feed_items"
                    + " where series_id=? and feed_id=?";
            Cursor c = db.rawQuery(sql, new String[] { seriesid, feedid });
            if (c != null && c.moveToFirst()) {
                if (Integer.parseInt(c.getString(c.getColumnIndex("count_"))) > 0) {
                    isExist = true;
                }
            }
            c.close();
            close();
            return isExist;
        }

    }

    /**
     * Updates the feed matching both seriesid and the bean's feed id and returns rows changed;
     * feed_id and series_id themselves are not rewritten. An exception here is not caught.
     */
    @Override
    public long updateFeed(String seriesid, FeedBean feedBean) {
        synchronized (helper) {
            db = openDatabase();
            ContentValues cv = new ContentValues();
            cv.put("feed_pubdate", feedBean.getFeed_pubdate());
            cv.put("user_pic", feedBean.getUser_pic());
            cv.put("user_id", feedBean.getUser_id());
            cv.put("user_name", feedBean.getUser_name());
            cv.put("feed_content", feedBean.getFeed_content());
            cv.put("feed_goodnum", feedBean.getFeed_goodnum());
            cv.put("feed_comnum", feedBean.getFeed_comnum());
            if (feedBean.getFeed_pics() != null
                    && feedBean.getFeed_pics().size() > 0) {
                String picpath = feedBean.getFeed_pics().toString()
                        .replace("[", "").replace("]", "").trim();
                cv.put("feed_pics", picpath);
            }
            if (feedBean.getFeed_real_pics() != null
                    && feedBean.getFeed_real_pics().size() > 0) {
                String picpath = feedBean.getFeed_real_pics().toString()
                        .replace("[", "").replace("]", "").trim();
                cv.put("feed_realpics", picpath);
            }
            int update = db
                    .update("feed_items", cv,
                            "series_id=? and feed_id=?", new String[] {
                                    seriesid, feedBean.getFeed_id() });
            close();
            return update;
        }
    }

    /**
     * Returns null for a null or empty seriesid, else up to 19 feeds of that series, newest
     * feed_pubdate first.
     */
    @Override
    public List<FeedBean> queryfeed(String seriesid) {
        synchronized (helper) {
            db = openDatabase();
            List<FeedBean> lists = null;

            if (seriesid == null || seriesid.equals("")) {
                return lists;
            }
            lists = new ArrayList<FeedBean>();

            String sonsql = "select * from feed_items"
                    + " where series_id=? order by feed_pubdate desc ";

            // LIMIT 0,19 returns at most 19 rows: with 30 stored feeds, the 19 most recent.
            String sql = "select * from(" + sonsql + ") limit 0,19 ";

            Cursor c = db.rawQuery(sql, new String[] { seriesid });
            while (c.moveToNext()) {

                FeedBean feedBean = new FeedBean();

                // feed_id is read as an int and turned back into decimal text.
                feedBean.setFeed_id(""
                        + c.getInt(c.getColumnIndex("feed_id")));
                feedBean.setFeed_pubdate(c.getString(c
                        .getColumnIndex("feed_pubdate")));
                String picpath = c.getString(c.getColumnIndex("feed_pics"));
                if (picpath != null) {
                    // The whole string is trimmed before splitting, matching the trim in
                    // updateFeed().
                    List<String> pic = Arrays.asList(picpath.trim().split(", "));
                    // Logs each row's parsed list under the tag "pic".
                    Log.d("pic", pic.toString());
                    feedBean.setFeed_pics(pic);
                }
                String picrealpath = c
                        .getString(c.getColumnIndex("feed_realpics"));
                if (picrealpath != null) {
                    List<String> realpic = Arrays.asList(picrealpath.trim()
                            .split(", "));
                    Log.d("picrealpath", realpic.toString());
                    feedBean.setFeed_real_pics(realpic);
                }
                feedBean.setUser_id(c.getString(c.getColumnIndex("user_id")));
                feedBean.setUser_name(c.getString(c
                        .getColumnIndex("user_name")));
                feedBean.setUser_pic(c.getString(c.getColumnIndex("user_pic")));
                feedBean.setFeed_comnum(c.getString(c
                        .getColumnIndex("feed_comnum")));
                feedBean.setFeed_content(c.getString(c
                        .getColumnIndex("feed_content")));
                feedBean.setFeed_goodnum(c.getString(c
                        .getColumnIndex("feed_goodnum")));
                lists.add(feedBean);
            }
            c.close();
            close();
            return lists;
        }
    }

    /**
     * Deletes every feed row with this feed_id across all series and returns the number removed; 0
     * if the delete throws.
     */
    @Override
    public long deletefeed(String feedid) {
        synchronized (helper) {
            db = openDatabase();
            try {
                return db.delete("feed_items", "feed_id=?",
                        new String[] { feedid });
            } catch (Exception e) {

            }

        }
        close();
        return 0;
    }

    /**
     * A null where clause deletes every feed_items row; returns how many were removed, 0 if the
     * delete throws.
     */
    public long delefeed() {
        synchronized (helper) {
            db = openDatabase();
            try {
                return db.delete("feed_items", null, null);
            } catch (Exception e) {

            }

        }
        close();
        return 0;

    }
}
