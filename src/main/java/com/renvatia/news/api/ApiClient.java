/*
 * Wraps the app's backend endpoints: each method builds the request parameters, sends them, parses
 * the JSON reply through AslynJSON and hands the result to the single HttpResponseListener given
 * at construction. Nearly every request carries a timestamp and a token from gettoken, and many
 * also carry a random ukey from getukey that must match the one hashed into the token.
 * Asynchronous methods go through HttpRequest with a JsonHttpResponseHandler and report back
 * through requestObjectSuccess, with a Bundle holding the caller's "tag", or through
 * requestFailure. Some handlers first store their results: menus, news, focus images, seeds and
 * forum feeds go into DBHelper, and news details go into the AppContext object cache. getsplash,
 * getproduct and UpdateApp instead call WebClient.getMessage on the calling thread and return the
 * parsed bean directly.
 */
package com.renvatia.news.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.renvatia.news.AppContext;
import com.renvatia.news.bean.BaseBean;
import com.renvatia.news.bean.Code;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FeedDetailBean;
import com.renvatia.news.bean.FeedListBean;
import com.renvatia.news.bean.FocusBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.HotListBean;
import com.renvatia.news.bean.MachineListBean;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.MessageListBean;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.bean.NewsDetailListBean;
import com.renvatia.news.bean.NewsSeedBean;
import com.renvatia.news.bean.NewsSeendListBean;
import com.renvatia.news.bean.PostCommentBean;
import com.renvatia.news.bean.ProductBean;
import com.renvatia.news.bean.ReportListBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.SecondMenuBean;
import com.renvatia.news.bean.SecondMenuListBean;
import com.renvatia.news.bean.SplashListBean;
import com.renvatia.news.bean.URLs;
import com.renvatia.news.bean.UpdateListBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.bean.VideoListBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.db.DBHelper;
import com.renvatia.news.util.AslynJSON;
import com.renvatia.news.util.Tools;
import com.google.gson.JsonSyntaxException;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * One instance sends every reply to one listener, so a caller that has several requests in flight
 * tells them apart by the int stored under "tag" in the Bundle. Some methods fill that tag with a
 * caller-chosen id and others with the load type.
 */
public class ApiClient {

    private String Tag = ApiClient.class.getName();
    /**
     * 网络请求结果接口
     */
    public interface HttpResponseListener {
        /**
         * Called for network or HTTP errors. It is also called from onSuccess when a reply parses
         * to null or an expected list is empty, and then throwable is null. Every call in this
         * class passes null for responseString.
         */
        void requestFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable);

        void requestArrarySuccess(List<Object> list, Bundle data);

        /**
         * obj is whatever the request's parser returned, so its type depends on the request and
         * the listener must cast it according to the tag. getHeadline, getMessage, getcode,
         * register, checkcode, login and findpwd call this without checking for null, so obj can
         * be null for them.
         */
        void requestObjectSuccess(Object obj, Bundle data);
    }
    /**
     * Must be non-null before any asynchronous method runs, because every handler calls it
     * directly.
     */
    private HttpResponseListener httpListener;
    /**
     * Parser that every handler feeds with response.toString() to turn the JSON reply into beans.
     */
    private AslynJSON mAslynjson;
    /**
     * Local database that stores second-level menus, news, focus images, news seeds and forum
     * feeds as their replies arrive.
     */
    private DBHelper mDbHelper;
    /**
     * Read only by getpraise, which needs it to get a device identifier for the onlycode
     * parameter.
     */
    private Activity activity;
    /**
     * Application object whose readObject and saveObject hold the per-document news-detail cache.
     */
    private AppContext appContext;

    /**
     * With a null activity the parser, database and app context stay null. Every method that
     * parses a reply or reads the cache then needs a real activity, while getukey and gettoken
     * work either way.
     */
    public ApiClient(HttpResponseListener httpResponseListener, Activity activity) {
        this.httpListener = httpResponseListener;
        this.activity = activity;
        if (activity != null) {
            // Both helpers are obtained from the application context rather than from the activity
            // itself.
            mAslynjson = AslynJSON.getInstatnce(activity.getApplicationContext());
            mDbHelper = DBHelper.getinstance(activity.getApplicationContext());
            // The cast only succeeds if the application object really is an AppContext; otherwise
            // this line throws ClassCastException.
            appContext = (AppContext) activity.getApplicationContext();
        }
    }

    /**
     * 获取闪屏数据
     *
     */
    public EntityBean<SplashListBean> getsplash() {
        // Runs the request on the calling thread and returns only once it has finished. It returns
        // the parsed splash data, or null when WebClient gives no response or the body fails JSON
        // parsing.
        EntityBean<SplashListBean> mEntityBean = null;
        // The timestamp is in milliseconds, while most asynchronous calls divide by 1000. The same
        // value is hashed into the token, so the body and the token still agree.
        long timestamp = System.currentTimeMillis();
        // The token is hashed with an empty ukey and no ukey field is sent, so it depends only on
        // the timestamp. The form-style text goes as the third argument of getMessage, with an
        // empty second argument.
        String post = "timestamp=" + timestamp
                + "&token=" + gettoken(timestamp, "")
                + "&dvc=android";
        HttpResponse response = WebClient.getMessage(URLs.START_PAGE, "", post);
        if (response == null) {
            mEntityBean = null;
        } else {
            // Only JsonSyntaxException is caught; after its stack trace is printed, mEntityBean
            // stays null.
            try {
                mEntityBean = mAslynjson.getpageStart(response.body);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return mEntityBean;
    }

    /**
     * 获取二级菜单列表
     *
     * @param tag 请求标识
     */
    public void getSecondMenu(final int tag) {
        RequestParams params = new RequestParams();
        // Seconds since the epoch; this same value is both sent and hashed.
        long timestamp = System.currentTimeMillis() / 1000;
        // The ukey is drawn once and reused for the token hash and the ukey field. Calling getukey
        // twice would give two different random values, and the token would no longer match the
        // ukey that is sent.
        String ukey = getukey();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ukey));
        params.put("ukey", ukey);
        // Returns at once; the handler below runs later, when the reply arrives.
        HttpRequest.get(URLs.GET_SECOND_MENU, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The caller's tag comes back in the Bundle so one listener can tell this reply
                // from others.
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<SecondMenuListBean> mEntity = mAslynjson.getSecondMenu(response.toString());
                if (mEntity != null) {
                    SecondMenuListBean secondMenuListBean = mEntity.getData();
                    if (secondMenuListBean != null) {
                        List<SecondMenuBean> secondMenuBeanList = secondMenuListBean.getList();
                        // Each menu entry is written to the database before the listener is told
                        // of success, so the rows are already stored when requestObjectSuccess
                        // runs.
                        if (secondMenuBeanList != null && secondMenuBeanList.size() > 0) {
                            for (SecondMenuBean secondMenuBean : secondMenuBeanList) {
                                mDbHelper.addsecondmenu(secondMenuBean);
                            }
                            httpListener.requestObjectSuccess(mEntity, b);
                        } else {
                            // A null entity, null data or an empty list is reported through this
                            // handler's own onFailure. The listener gets the real status code and
                            // a null throwable.
                            onFailure(statusCode, headers, null, response);
                        }
                    } else {
                        onFailure(statusCode, headers, null, response);
                    }
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                // The failure is passed on with responseString null, so listeners only see the
                // status code, the headers and the throwable, if any.
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取首页新闻及焦点图片接口
     */
    public void getHeadline(long timestamp, String last_docid, final boolean refresh, final String type, final String doc_id, final int loadtype) {
        // The caller supplies the timestamp, which is sent and also hashed into the token. doc_id
        // and last_docid must be non-null because equals is called on them; an empty string leaves
        // that parameter out.
        RequestParams params = new RequestParams();
        String ukey = getukey();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ukey));
        params.put("ukey", ukey);
        params.put("type", type);
        if (!doc_id.equals("")) {
            params.put("doc_id", doc_id);
        }
        if (!last_docid.equals("")) {
            // last_docid holds date-time text in the yyyy-MM-dd HH:mm:ss pattern.
            // Tools.getTimestamp converts it, and the result is sent as last_time.
            params.put("last_time", Tools.getTimestamp("yyyy-MM-dd HH:mm:ss", last_docid));
        }
        // A loadtype of 0 sends no load_type parameter. Any other value is sent and also becomes
        // the tag in the reply Bundle.
        if (loadtype != 0) {
            params.put("load_type", loadtype);
        }
        HttpRequest.get(URLs.GET_MAIN_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                // The tag echoed back is loadtype, not a separate request id, so callers tell
                // replies apart by load type.
                b.putInt("tag", loadtype);
                EntityBean<HeadLineBean> mEntity = mAslynjson.getHeadline(response.toString());
                if (mEntity != null) {
                    HeadLineBean mHeadLineBean = mEntity.getData();
                    if (mHeadLineBean != null) {
                        List<NewsBean> newsListBean = mHeadLineBean.getList();
                        if (newsListBean != null && newsListBean.size() > 0) {
                            for (NewsBean mNewsBean : newsListBean) {
                                // Only news not yet stored under this type is inserted, so loading
                                // the same page again adds no duplicate rows.
                                if (!mDbHelper.isExist(mNewsBean, type)) {//如果没有存在
                                    mDbHelper.addnews(mNewsBean, type);
                                }
                            }
                            // Focus images are read only inside the non-empty news branch, so a
                            // reply with no news leaves the focus table alone.
                            List<FocusBean> focusListBean = mHeadLineBean.getFocus();
                            if (focusListBean != null && focusListBean.size() > 0) {
                                // Focus rows for the type are replaced only on a refresh with
                                // loadtype 0: the old rows are deleted, then the new list is
                                // added. For example, refresh=true with loadtype=1 keeps the
                                // stored focus images, and refresh=false never touches them.
                                if (refresh && loadtype == 0) {
                                    mDbHelper.deletefocus(type);
                                    for (FocusBean mFocusBean : focusListBean) {
                                        mDbHelper.addfocus(mFocusBean, type);
                                    }
                                }
                            }
                        }
                    }
                }
                // The listener is called even when parsing gave null or empty data, so it must
                // handle a null mEntity. Only network-level errors reach requestFailure here.
                httpListener.requestObjectSuccess(mEntity, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取新闻数据
     */
    public void getNews(long timestamp, String last_docid, final String type, String doc_id, final int loadtype) {
        // Same endpoint and parameters as getHeadline, but the reply goes through the getNews
        // parser and is stored under different rules.
        RequestParams params = new RequestParams();
        String ukey = getukey();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ukey));
        params.put("ukey", ukey);
        params.put("type", type);
        if (!doc_id.equals("")) {
            params.put("doc_id", doc_id);
        }
        if (loadtype != 0) {
            params.put("load_type", loadtype);
        }
        if (!last_docid.equals("")) {
            params.put("last_time", Tools.getTimestamp("yyyy-MM-dd HH:mm:ss", last_docid));
        }
        HttpRequest.get(URLs.GET_MAIN_LIST, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", loadtype);
                EntityBean<HeadLineBean> mEntity = mAslynjson.getNews(response.toString());
                if (mEntity != null) {
                    HeadLineBean mHeadLineBean = mEntity.getData();
                    if (mHeadLineBean != null) {
                        List<NewsBean> newsBeanList = mHeadLineBean.getList();
                        // A null news list is skipped, but an empty one is not treated as a
                        // failure.
                        if (newsBeanList != null) {
                            for (NewsBean mNewsBean : newsBeanList) {
                                if (!mDbHelper.isExist(mNewsBean, type)) {//如果没有存在
                                    mDbHelper.addnews(mNewsBean, type);
                                }
                            }
                        }
                        // Ad entries from getAd are added to the focus table for this type without
                        // deleting earlier rows, whatever loadtype is, so repeated loads can
                        // accumulate entries.
                        List<FocusBean> focusBeanList = mHeadLineBean.getAd();
                        if (focusBeanList != null && focusBeanList.size() > 0) {
                            for (FocusBean mFocusBean : focusBeanList) {
                                mDbHelper.addfocus(mFocusBean, type);
                            }
                        }
                    }
                    // Success is reported whenever the entity parsed, even if its data is null;
                    // only a null entity becomes a failure.
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取新闻种子
     *
     * @param tag 请求标识
     */
    public void getNewsSeed(final int tag) {
        RequestParams params = new RequestParams();
        // The token is hashed with an empty ukey and no ukey is sent for this endpoint.
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        HttpRequest.get(URLs.GET_NEWS_SEEDS, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<NewsSeendListBean> mEntity = mAslynjson.getNewsSeed(response.toString());
                if (mEntity != null) {
                    NewsSeendListBean newsSeendListBean = mEntity.getData();
                    if (newsSeendListBean != null) {
                        List<NewsSeedBean> newsSeedBeanList = newsSeendListBean.getList();
                        // Every seed in a non-empty list is added to the database. An empty or
                        // missing list is still reported as success, as long as the entity parsed.
                        if (newsSeedBeanList != null && newsSeedBeanList.size() > 0) {
                            for (NewsSeedBean mNewsSeedBean : newsSeedBeanList) {
                                mDbHelper.addnewSeed(mNewsSeedBean);
                            }
                        }
                    }
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取用户关注产品
     */
    public EntityBean<ProductBean> getproduct() {
        // Runs on the calling thread: the whole query is built as text, appended to the endpoint
        // constant and sent. It returns the parsed product bean, or null when there is no
        // response.
        EntityBean<ProductBean> mEntity = null;
        String ukey = getukey();
        long timestamp = System.currentTimeMillis() / 1000;
        // The pieces come in this order: timestamp, ukey, sys=android, token. The ukey in the
        // query is the same value that is hashed into the token.
        String message = "timestamp=" + timestamp +
                "&ukey=" + ukey +
                "&sys=android" +
                "&token=" + gettoken(timestamp, ukey);
        // The query text is joined directly onto URLs.GET_Myproduct, with empty second and third
        // arguments, so the constant has to end where "timestamp=" can follow.
        HttpResponse response = WebClient.getMessage(URLs.GET_Myproduct + message, "", "");
        if (response != null) {
            mEntity = mAslynjson.getProduct(response.body);
        }
        return mEntity;
    }

    /**
     * 获取消息
     *
     * @param id      消息id
     * @param time    时间戳
     * @param tag     标识
     * @param token   token
     */
    public void getMessage(String id, String time, final int tag, String token, String type,
                           int page, final boolean isRefresh, List<MessageBean> msglist) {
        // The GET URL is built by hand: URLs.MESSAGE, then &timestamp, an optional &type, then
        // &token. For time "100", type "2" and token "t" the suffix is
        // &timestamp=100&type=2&token=t. The token comes from the caller, who has to hash it with
        // the same time.
        String post = URLs.MESSAGE;
        String message = "";
        message += "&timestamp=" + time;
        // type must be non-null; an empty type leaves the parameter out.
        if (!type.equals("")) {
            message += "&type=" + type;
        }
        post = post + message + "&token=" + token;
        HttpRequest.get(post, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<MessageListBean> mEntityMessageBean = mAslynjson.getMessage(response.toString());
                // The parsed result is passed on even when it is null.
                httpListener.requestObjectSuccess(mEntityMessageBean, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取视频列表
     *
     * @param load_type 加载方式
     * @param video_id  视频id
     */
    public void getVideo(final int load_type, String video_id) {
        // The timestamp, ukey and token are computed together, so the token covers exactly the
        // ukey that is sent.
        long timestamp = System.currentTimeMillis() / 1000;
        String ukey = getukey();
        String token = gettoken(timestamp, ukey);
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        params.put("token", token);
        params.put("ukey", ukey);
        if (load_type != 0) {
            params.put("load_type", load_type);
        }
        // video_id must be non-null; an empty string sends no video_id.
        if (!video_id.equals("")) {
            params.put("video_id", video_id);
        }
        HttpRequest.get(URLs.Viodeo_List, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                // The tag returned is load_type rather than a separate request id.
                b.putInt("tag", load_type);
                // This parser returns a VideoListBean directly rather than an EntityBean wrapper,
                // and the listener receives that type.
                VideoListBean videoListBean = mAslynjson.getvideo(response.toString());
                if (videoListBean != null) {
                    httpListener.requestObjectSuccess(videoListBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 上传头像
     *
     * @param ukey       唯一标识
     * @param logintoken 登录token
     * @param sign       登录sign
     * @param filePath   图像路径
     * @param tag        上传头像标识
     */
    public void Upload_avaTar(String ukey, String logintoken, String sign, String filePath,
                              final int tag) {
        // A new token is hashed with the caller's ukey, and that same ukey is sent. All login
        // fields go in the URL query, while the image goes in the multipart body.
        long timestamp = System.currentTimeMillis() / 1000;
        String new_token = gettoken(timestamp, ukey);
        String post = "&token=" + new_token +
                "&timestamp=" + timestamp +
                "&ukey=" + ukey +
                "&loginToken=" + logintoken +
                "&sign=" + sign;
        String urls = URLs.Upload_Avater + post;
        URLs.Upload_Avater.trim();
        RequestParams params = new RequestParams();
        // If the file cannot be attached, the exception is printed and the post still goes out
        // without the pic part.
        try {
            params.put("pic", new File(filePath));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("urls", URLs.Upload_Avater);
        HttpRequest.post(urls, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                Log.d("response", response.toString());
                // Raw EntityBean: the upload reply has no typed payload, so the listener gets the
                // bare wrapper.
                EntityBean mEntity = mAslynjson.uploadAvater(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取新闻详情
     *
     * @param documentid 文章ID
     * @param tag        标识
     */
    public void getNewsDetail(String documentid, final int tag, final boolean refresh) {
        // Token and parameters are built before the cache is checked, but they are only sent when
        // the cache has no copy.
        RequestParams params = new RequestParams();
        long timestamp = System.currentTimeMillis() / 1000;
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        params.put("documentid", documentid);
        // One cache key per document; for example, documentid "88" gives the key doc_88_.
        final String key = "doc_" + documentid + "_";
        // Unchecked cast: any object stored under this key must be an EntityBean. A null result
        // means the detail is fetched from the network.
        EntityBean<NewsDetailListBean> entityBean = (EntityBean<NewsDetailListBean>) appContext.readObject(key);
        // refresh ignores the cached copy and forces a network load. The old copy is replaced only
        // if the new reply parses.
        if (refresh) {
            entityBean = null;
        }
        if (entityBean == null) {
            HttpRequest.get(URLs.GET_NEWS_DETAIL, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    Bundle b = new Bundle();
                    b.putInt("tag", tag);
                    EntityBean<NewsDetailListBean> mEntity = mAslynjson.getNewsDetail(response.toString());
                    if (mEntity != null) {
                        // Saving before notifying means a later call without refresh is served
                        // from the cache for this document.
                        appContext.saveObject(mEntity, key);
                        httpListener.requestObjectSuccess(mEntity, b);
                    } else {
                        onFailure(statusCode, headers, null, response);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    httpListener.requestFailure(statusCode, headers, null, throwable);
                }
            });
        } else {
            // On a cache hit the listener is called synchronously, before getNewsDetail returns.
            // On the network path the call comes later.
            Bundle b = new Bundle();
            b.putInt("tag", tag);
            httpListener.requestObjectSuccess(entityBean, b);
        }
    }

    /**
     * 获取评论分页列表
     *
     * @param time                 时间戳
     * @param objid                文章id
     * @param type                 类型
     * @param last_commentid       文章评论id
     * @param tag                  请求标识
     */
    public void getMoreComments(long time, String objid, String type, String last_commentid, final int tag) {
        // The caller's time is hashed into the token with an empty ukey and is also sent.
        // last_commentid is always sent, even when empty, and must be non-null.
        RequestParams params = new RequestParams();
        params.put("token", gettoken(time, ""));
        params.put("timestamp", time);
        params.put("objid", objid);
        params.put("type", type);
        params.put("last_commentid", last_commentid);
        HttpRequest.get(URLs.GET_COMMENT, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // Comment pages reuse the news-detail parser, so the listener receives the same
                // type as getNewsDetail, but nothing is cached.
                EntityBean<NewsDetailListBean> mEntity = mAslynjson.getNewsDetail(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 发表评论
     *
     * @param user_id   用户ID
     * @param user_name 用户名称
     * @param content   评论内容
     * @param objid     评论的ID
     * @param type      评论的类型
     * @param tag       标识
     */
    public void postcomment(String user_id, String user_name, String content, String objid, String type,
                            final int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Timestamp and token go in the URL query. The timestamp is sent again in the form body,
        // together with the comment fields.
        String url = URLs.Post_COMMENT + "&timestamp=" + timestamp + "&token=" + gettoken(timestamp, "");
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("user_name", user_name);
        params.put("content", content);
        params.put("objid", objid);
        params.put("type", type);
        params.put("timestamp", timestamp);
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // Its own parser gives an EntityBean<PostCommentBean>; only a null result counts
                // as failure.
                EntityBean<PostCommentBean> mEntity = mAslynjson.postdetailcomment(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });

    }

    /**
     * 获取论坛列表
     *
     * @param timestamp   时间戳
     * @param circle_id   圈子id
     * @param last_feedid 最后一条帖子id
     * @param loadtype    加载方式
     */
    public void getfeed(long timestamp, final String circle_id, String last_feedid, final int loadtype) {
        RequestParams params = new RequestParams();
        params.put("token", gettoken(timestamp, ""));
        params.put("timestamp", timestamp);
        params.put("circle_id", circle_id);
        // Unlike most methods here, a null last_feedid is allowed, because the null check comes
        // before equals. The value is sent under the name feedid.
        if (last_feedid != null && !last_feedid.equals("")) {
            params.put("feedid", last_feedid);
        }
        if (loadtype != 0) {
            params.put("load_type", loadtype);
        }
        Log.d("params", params.toString());
        HttpRequest.get(URLs.GET_FEED, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                Log.d("response", response.toString());
                b.putInt("tag", loadtype);
                // The same feed-list parser is used by getmydynamic, but only this path writes
                // feeds to the database.
                EntityBean<FeedListBean> mEntity = mAslynjson.getfeedlist(response.toString());
                // If the entity is null, this branch ends without calling either listener method.
                if (mEntity != null) {
                    FeedListBean feedListBean = mEntity.getData();
                    if (feedListBean != null) {
                        List<FeedBean> feedListBeanList = feedListBean.getFeeds();
                        // Each feed is keyed by circle_id plus its feed id: an existing pair is
                        // updated, otherwise a new row is added, so a feed appears once per
                        // circle.
                        if (feedListBeanList != null && feedListBeanList.size() > 0) {
                            for (FeedBean mfeedBean : feedListBeanList) {
                                if (mDbHelper.isFeedExist(circle_id, mfeedBean.getFeed_id())) {
                                    mDbHelper.updateFeed(circle_id, mfeedBean);
                                } else {
                                    mDbHelper.addFeed(circle_id, mfeedBean);
                                }
                            }
                            httpListener.requestObjectSuccess(mEntity, b);
                        } else {
                            // A parsed reply with an empty feed list becomes a failure with a null
                            // throwable.
                            onFailure(statusCode, headers, null, response);
                        }
                    } else {
                        // A null FeedListBean, by contrast, is passed on as success, so the
                        // listener can get an entity with no data.
                        httpListener.requestObjectSuccess(mEntity, b);
                    }

                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 点赞或取消赞
     *
     * @param objid        对象标识
     * @param type         1 为帖子点赞 2 为回帖点赞
     * @param user_name    用户名称
     * @param comment_id   被点赞的回帖ID
     * @param bis_cannecel 是否取消
     * @param tag          标识
     */
    public void getpraise(String objid, String type, String user_name, String comment_id, int bis_cannecel, final int tag) {
        RequestParams params = new RequestParams();
        // The timestamp is in milliseconds, and that value is hashed into the token unchanged.
        long timestamp = System.currentTimeMillis();
        // Device identifier from StringUtils.getmei, sent as onlycode. This is the only method
        // that uses the stored activity.
        String imi = StringUtils.getmei(activity);
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        params.put("objid", objid);
        params.put("type", type);
        // user_name and comment_id must be non-null; an empty one is left out. For example,
        // praising a post (type 1) with comment_id "" sends no comment_id.
        if (!user_name.equals("")) {
            params.put("user_name", user_name);
        }
        params.put("onlycode", imi);
        if (!comment_id.equals("")) {
            params.put("comment_id", comment_id);
        }

        // bis_cannecel is passed through unchanged as agree_type.
        params.put("agree_type", bis_cannecel);
        HttpRequest.get(URLs.GET_PRAISE, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<ResultBean> mEntity = mAslynjson.postpraise(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取论坛详情
     *
     * @param cirlceid circle_id
     * @param feedid   帖子id
     * @param tag      标识
     */
    public void feedDetail(String cirlceid, String feedid, int tag) {
        RequestParams params = new RequestParams();
        // Millisecond timestamp, hashed with an empty ukey.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        params.put("circle_id", cirlceid);
        params.put("feed_id", feedid);
        // Copied into a final local so the anonymous handler can capture it, because the tag
        // parameter itself is not final.
        final int req_tag = tag;
        HttpRequest.get(URLs.FEED_DETAIL, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", req_tag);
                EntityBean<FeedDetailBean> mEntity = mAslynjson.getFeedDetail(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 搜索圈子
     *
     * @param keyword 关键字
     * @param tag     标识
     */
    public void SearchMachine(String keyword, final int tag) {
        RequestParams params = new RequestParams();
        // Millisecond timestamp; the keyword is sent as given.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        params.put("keyword", keyword);
        HttpRequest.get(URLs.Search_Machine, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // The search parser returns a MachineListBean directly, and a null result becomes
                // a failure.
                MachineListBean machineListBean = mAslynjson.SearchMachine(response.toString());
                if (machineListBean != null) {
                    httpListener.requestObjectSuccess(machineListBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 热门帖子
     *
     * @param tag 标识
     */
    public void HotFeedList(int tag) {
        RequestParams params = new RequestParams();
        // Millisecond timestamp and an empty ukey, as in the other forum list calls.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        // Final copy of the tag so the handler can capture it.
        final int mtag = tag;
        HttpRequest.get(URLs.Hot_Feed, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", mtag);
                // A parsed hot list, even an empty one, is reported as success; only a null parse
                // fails.
                EntityBean<HotListBean> mEntityBean = mAslynjson.getHostFeed(response.toString());
                if (mEntityBean != null) {
                    httpListener.requestObjectSuccess(mEntityBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 发表帖子
     *
     * @param user_id      用户ID
     * @param circle_id    圈子id
     * @param pic_count    图片数量
     * @param nick_name    昵称
     * @param feed_content 帖子内容
     * @param pic_lists    图片列表
     * @param loginToken   登录token
     * @param sign         登录sign
     * @param ukey         唯一标识
     * @param tag          标识
     */
    public void postdynamic(String user_id, String circle_id, int pic_count, String nick_name, String feed_content, List<String> pic_lists,
                            String loginToken, String sign, String ukey, int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Login fields and the token go in the URL query. The token is hashed with the caller's
        // ukey, which is also the ukey sent.
        String post = "timestamp=" + timestamp +
                "&loginToken=" + loginToken +
                "&sign=" + sign +
                "&ukey=" + ukey +
                "&token=" + gettoken(timestamp, ukey);
        String url = URLs.Post_Dynmic + post;
        final int loadtype = tag;
        // Captured as finals so the handler can return the request's timestamp together with the
        // tag.
        final long time = timestamp;
        RequestParams params = new RequestParams();
        params.put("circle_id", circle_id);
        // pic_count is sent as given and is not derived from pic_lists, so the caller has to keep
        // the two in step.
        params.put("pic_count", pic_count);
        params.put("feed_content", feed_content);
        if (pic_lists != null && pic_lists.size() > 0) {
            // Files are named pic0, pic1 and so on by list index; with two paths the parts are
            // pic0 and pic1. A path whose file cannot be attached is skipped after its stack
            // trace, which leaves a gap in the numbering.
            for (int i = 0; i < pic_lists.size(); i++) {
                try {
                    params.put("pic" + i, new File(pic_lists.get(i)));
                    Log.d("pic", "" + pic_lists.get(i));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                Log.d("test", response.toString());
                b.putInt("tag", loadtype);
                // This Bundle carries the request timestamp under "timestamp" as well as the tag.
                b.putLong("timestamp", time);
                EntityBean<FeedBean> feedBean = mAslynjson.postFeed(response.toString());
                if (feedBean != null) {
                    httpListener.requestObjectSuccess(feedBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });

    }

    /**
     * 获取我的消息列表
     *
     * @param logintoken 登录token
     * @param sign       登录sign
     * @param ukey       唯一标识
     * @param tag        标识
     */
    public void getmymessage(String logintoken, String sign, final String ukey, int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // The caller's ukey is hashed into the token and sent with it.
        String token = gettoken(timestamp, ukey);
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("ukey", ukey);
        params.put("timestamp", timestamp);
        params.put("loginToken", logintoken);
        params.put("sign", sign);
        // Final copy so the anonymous handler can return the tag.
        final int req_tag = tag;
        HttpRequest.get(URLs.My_Message, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("test", response.toString());
                Bundle b = new Bundle();
                b.putInt("tag", req_tag);
                // The parser yields a List rather than a bean. A null list becomes a failure; an
                // empty list is still success.
                List<MyMessageBean> myMessageBeens = mAslynjson.getMymessage(response.toString());
                if (myMessageBeens != null) {
                    httpListener.requestObjectSuccess(myMessageBeens, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 删除我的消息
     *
     * @param logintoken 登录token
     * @param sign       登录sign
     * @param ukey       唯一标识
     * @param feedid     消息id
     */
    public void UPdateMyMessage(String logintoken, String sign, String ukey, final String feedid) {
        // The token is hashed with the caller's ukey, and the same ukey is sent.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = gettoken(timestamp, ukey);
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("ukey", ukey);
        params.put("timestamp", timestamp);
        params.put("loginToken", logintoken);
        params.put("sign", sign);
        params.put("feed_id", feedid);
        HttpRequest.get(URLs.Del_MyMessage, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // On success the reply is only logged; the listener is told nothing, and it hears
                // from this request only on failure.
                super.onSuccess(statusCode, headers, response);
                Log.d("UPdateMymessage", "" + response.toString());
                if (feedid.equals("0")) {
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取举报列表
     *
     * @param tag 标识
     */
    public void getreport(int tag) {
        RequestParams params = new RequestParams();
        // Millisecond timestamp with an empty ukey.
        long timestamp = System.currentTimeMillis();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        final int mtag = tag;
        HttpRequest.get(URLs.Report_List, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                Log.d("test", response.toString());
                b.putInt("tag", mtag);
                // The report-type list parser returns a ReportListBean directly.
                ReportListBean reportListBean = mAslynjson.getreport(response.toString());
                if (reportListBean != null) {
                    httpListener.requestObjectSuccess(reportListBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });

    }

    /**
     * 举报操作
     *
     * @param sign       登录sign
     * @param logintoken 登录token
     * @param ukey       唯一标识
     * @param objid      帖子id
     * @param type_id    举报类型
     * @param tag        标识
     */
    public void report(String sign, String logintoken, String ukey, String objid, String type_id, final int tag) {
        // Millisecond timestamp; the caller's ukey is hashed into the token and sent.
        long timestamp = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        params.put("sign", sign);
        params.put("ukey", ukey);
        params.put("token", gettoken(timestamp, ukey));
        params.put("loginToken", logintoken);
        // report_type is always "feed", so only posts can be reported through this method.
        params.put("report_type", "feed");
        params.put("objid", objid);
        params.put("type_id", type_id);
        HttpRequest.get(URLs.Report, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.d("testreport", response.toString());
                // Parsed with the postcomment parser, which returns a ResultBean directly rather
                // than an EntityBean.
                ResultBean mEntity = mAslynjson.postcomment(response.toString());
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 删除帖子
     *
     * @param circle_id 圈子id
     * @param feed_id   帖子id
     * @param user_id   用户ID
     * @param tag       标识
     */
    public void deldynamic(String circle_id, String feed_id, String user_id, final int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // A fresh ukey is drawn once, then sent and hashed together.
        String ukey = getukey();
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        params.put("ukey", ukey);
        params.put("token", gettoken(timestamp, ukey));
        params.put("circle_id", circle_id);
        params.put("feed_id", feed_id);
        params.put("user_id", user_id);
        HttpRequest.get(URLs.Del_Dynmic, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // Reply parsed into EntityBean<ResultBean>; feedback reuses the same parser.
                EntityBean<ResultBean> mEntity = mAslynjson.deldynamic(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取产品列表
     *
     * @param tag 标识
     */
    public void getproductlist(final int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Seconds timestamp and an empty ukey.
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        params.put("token", gettoken(timestamp, ""));
        HttpRequest.get(URLs.GET_Product, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // Result arrives as a BaseBean, and the listener has to cast it.
                BaseBean baseBean = mAslynjson.getproductlist(response.toString());
                if (baseBean != null) {
                    httpListener.requestObjectSuccess(baseBean, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取我的动态列表
     *
     * @param loadtype   加载方式
     * @param feed_id    帖子id
     * @param sign       登录sign
     * @param ukey       唯一标识
     * @param loginToken 登录token
     * @param tag        标识
     */
    public void getmydynamic(int loadtype, String feed_id, String sign, String ukey,
                             String loginToken, final int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        RequestParams params = new RequestParams();
        params.put("timestamp", timestamp);
        // The caller's ukey is hashed into the token and also sent.
        params.put("token", gettoken(timestamp, ukey));
        params.put("loginToken", loginToken);
        params.put("ukey", ukey);
        params.put("sign", sign);
        if (loadtype != 0) {
            params.put("load_type", loadtype);
        }
        // feed_id must be non-null; an empty string sends no last_feedid.
        if (!feed_id.equals("")) {
            params.put("last_feedid", feed_id);
        }
        HttpRequest.get(URLs.GET_MyDynamic, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // Parsed with the forum feed parser, but unlike getfeed nothing is written to the
                // database.
                EntityBean<FeedListBean> mEntity = mAslynjson.getfeedlist(response.toString());
                if (mEntity != null) {
                    httpListener.requestObjectSuccess(mEntity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 提交意见反馈
     *
     * @param user_id         用户ID
     * @param nick_name       昵称
     * @param message_suggest 意见反馈内容
     * @param contact         联系方式
     * @param loginToken      登录token
     * @param sign            登录sign
     * @param ukey            唯一标识
     * @param tag             标识
     */
    public void feedback(String user_id, String nick_name, String message_suggest, String contact,
                         String loginToken, String sign, String ukey, final int tag) {
        long timestamp = System.currentTimeMillis() / 1000;
        // Login fields and the token go in the URL query; the feedback text and contact go in the
        // form body.
        String post = "timestamp=" + timestamp +
                "&loginToken=" + loginToken +
                "&sign=" + sign +
                "&ukey=" + ukey +
                "&token=" + gettoken(timestamp, ukey);
        String url = URLs.FeedBack + post;
        RequestParams params = new RequestParams();
        params.put("user_id", user_id);
        params.put("nickname", nick_name);
        params.put("message_suggest", message_suggest);
        params.put("contact", contact);
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Reuses the deldynamic parser, so success yields an EntityBean<ResultBean>.
                EntityBean<ResultBean> mentity = mAslynjson.deldynamic(response.toString());
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                if (mentity != null) {
                    httpListener.requestObjectSuccess(mentity, b);
                } else {
                    onFailure(statusCode, headers, null, response);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 获取版本更新信息
     *
     * @param ditch_code 渠道类型
     * @param newcode    应用版本ID
     */
    public EntityBean<UpdateListBean> UpdateApp(String ditch_code, String newcode, int tag) {
        // Runs on the calling thread. The token goes as the second argument of getMessage, while
        // timestamp, ditch_code and version form the body text.
        long timestamp = System.currentTimeMillis() / 1000;
        EntityBean<UpdateListBean> mEntityBean = null;
        String post = "timestamp=" + timestamp +
                "&ditch_code=" + ditch_code +
                "&version=" + newcode;
        HttpResponse response = WebClient.getMessage(URLs.Update_App, gettoken(timestamp, ""), post);
        if (response == null) {
            mEntityBean = null;
        } else {
            // Returns null when there is no response or the body fails JSON parsing; only
            // JsonSyntaxException is caught.
            try {
                mEntityBean = mAslynjson.updateApp(response.body);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        return mEntityBean;
    }

    /**
     * 获取验证码
     *
     * @param uKey        唯一标识
     * @param timestamp   时间戳
     * @param token       token
     * @param phonenumber 手机号码
     * @param type        类型
     * @param tag         标识
     */
    public void getcode(String uKey, String timestamp, String token, String phonenumber, int type, final int tag) {
        RequestParams params = new RequestParams();
        // Token and timestamp come from the caller and go in the URL. Mobile and type go in the
        // form body, with the int type turned into a string.
        String url = URLs.GET_CODE + "&token=" + token + "&timestamp=" + timestamp;
        params.put("mobile", phonenumber);
        params.put("type", "" + type);
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // This handler does not call super. The parsed entity, possibly null, goes
                // straight to the listener.
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<MessageListBean> mEntityBean = mAslynjson.getMessage(response.toString());
                httpListener.requestObjectSuccess(mEntityBean, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 注册
     *
     * @param timestamp  时间戳
     * @param token      token
     * @param mobile     手机号码
     * @param type       类型
     * @param code       验证码
     * @param username   用户名
     * @param pwd        密码
     * @param rePwd      确认密码
     * @param deviceid   设备id
     * @param tag        标识
     */
    public void register(String timestamp, String token, String mobile, int type, String code, String username,
                         String pwd, String rePwd, String deviceid, final int tag) {
        RequestParams params = new RequestParams();
        // The caller's token and timestamp go in the URL. Registration fields go in the form body,
        // and nothing here checks that pwd equals rePwd.
        String url = URLs.REGISTER + "&token=" + token + "&timestamp=" + timestamp;
        params.put("mobile", mobile);
        params.put("type", "" + type);
        params.put("code", code);
        params.put("username", username);
        params.put("password", pwd);
        params.put("confirmPwd", rePwd);
        params.put("deviceid", deviceid);
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // The parsed user entity is passed on without a null check.
                EntityBean<UserBean> mEntityBean = mAslynjson.register(response.toString());
                httpListener.requestObjectSuccess(mEntityBean, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });

    }

    /**
     * 校验验证码
     *
     * @param token      token
     * @param timestamp  时间戳
     * @param mobile     手机号码
     * @param type       类型
     * @param code       验证码
     * @param tag        标识
     */
    public void checkcode(String token, String timestamp, String mobile, int type, String code,  final int tag) {
        RequestParams params = new RequestParams();
        // The caller supplies the token and timestamp; mobile, type and code are posted.
        String url = URLs.CHECK_CODE + "&token=" + token + "&timestamp=" + timestamp;
        params.put("mobile", mobile);
        params.put("type", "" + type);
        params.put("code", code);

        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // The parsed result, possibly null, is forwarded as success.
                EntityBean<Code> mEntityBean = mAslynjson.checkcode(response.toString());
                httpListener.requestObjectSuccess(mEntityBean, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 登录
     *
     * @param timestamp   时间戳
     * @param token       token
     * @param username    用户名
     * @param password    密码
     * @param deviceid    设备id
     * @param tag         标识
     */
    public void login(String timestamp, String token, String username, String password,
                      String deviceid, final int tag) {
        // Credentials go in the form body, the caller's token and timestamp in the URL.
        String url = URLs.LOGIN + "&token=" + token + "&timestamp=" + timestamp;
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        params.put("deviceid", deviceid);
        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                // The user entity is passed on even when null, so the listener decides whether the
                // login worked.
                EntityBean<UserBean> mEntityBean = mAslynjson.login(response.toString());
                httpListener.requestObjectSuccess(mEntityBean, b);

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 找回密码接口
     *
     * @param token      token
     * @param timestamp       时间戳
     * @param mobile         手机号码
     * @param code           验证码
     * @param password       密码
     * @param confirmPwd     确认密码
     * @param tag            标识
     */
    public void findpwd(String token, String timestamp, String mobile, String code, String password,
                        String confirmPwd, final int tag) {
        // The caller's token and timestamp go in the URL; mobile, code and both passwords are
        // posted.
        String url = URLs.FIND_PWD + "&token=" + token + "&timestamp=" + timestamp;
        RequestParams params = new RequestParams();
        params.put("mobile", mobile);
        params.put("code", code);
        params.put("password", password);
        params.put("confirmPwd", confirmPwd);

        HttpRequest.post(url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // This override adds nothing beyond the library's own handling of a reply that is
                // plain text, so on that path the listener is not notified.
                super.onSuccess(statusCode, headers, responseString);

            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Unlike most handlers, this one does not call super before parsing; the result,
                // possibly null, is forwarded.
                Bundle b = new Bundle();
                b.putInt("tag", tag);
                EntityBean<Code> mEntityBean = mAslynjson.findpwd(response.toString());
                httpListener.requestObjectSuccess(mEntityBean, b);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 检查版本更新
     *
     * @param ditch_code     渠道类型
     * @param versioncode    应用版本
     */
    public void Update_App(String ditch_code, String versioncode) {
        // Asynchronous version of UpdateApp that sends GET parameters. A successful reply is
        // neither parsed nor passed on; only failures reach the listener.
        long timestamp = System.currentTimeMillis() / 1000;
        String token = gettoken(timestamp, "");
        RequestParams params = new RequestParams();
        params.put("token", token);
        params.put("timestamp", timestamp);
        params.put("ditch_code", ditch_code);
        params.put("version", versioncode);
        HttpRequest.get(URLs.Update_App, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                httpListener.requestFailure(statusCode, headers, null, throwable);
            }
        });
    }

    /**
     * 生成六位随机数
     */
    public String getukey() {
        // A new value from Tools.SixRandom on every call, so a method that needs the same ukey for
        // both the token and a parameter must call this once and reuse the result.
        return Tools.SixRandom();
    }

    /**
     * 生成Token
     *
     * @param timestamp 时间戳
     * @param ukey      唯一标识
     */
    public String gettoken(long timestamp, String ukey) {
        // First half of the hash: the first eight characters of the MD5 of Constant.id2 followed
        // by Constant.key. It does not depend on the arguments, so it is the same for every
        // request.
        String part1 = Tools.md5(Constant.id2 + Constant.key).substring(0, 8);
        // The token is the MD5 of part1, the timestamp's decimal text and the ukey, joined in that
        // order. For timestamp 42 and ukey "123456", the hashed input is part1 followed by
        // "42123456". Any difference between the values hashed here and the parameters sent, such
        // as seconds against milliseconds or another ukey, gives a different token.
        return Tools.md5(part1 + timestamp + ukey);
    }
}
