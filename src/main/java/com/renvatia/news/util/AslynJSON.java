/*
 * Turns JSON text into the app's bean objects, with one method for each kind of payload. Most
 * methods hand the whole string to the shared Gson instance along with a TypeToken that names the
 * full generic target type. A few walk the text by hand with org.json and copy only the keys that
 * are present. The static gson and mDbhelper are set only by getInstatnce, so it must run before
 * any parsing method. getMessage also writes each kept message through DBHelper. Parse failures
 * are printed, and the method then returns null or a partly filled object, depending on the
 * method.
 */
package com.renvatia.news.util;

import android.content.Context;

import com.renvatia.news.AppContext;
import com.renvatia.news.bean.BaseBean;
import com.renvatia.news.bean.Code;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.FeedBean;
import com.renvatia.news.bean.FeedDetailBean;
import com.renvatia.news.bean.FeedListBean;
import com.renvatia.news.bean.HeadLineBean;
import com.renvatia.news.bean.HotListBean;
import com.renvatia.news.bean.MachineListBean;
import com.renvatia.news.bean.MessageBean;
import com.renvatia.news.bean.MessageListBean;
import com.renvatia.news.bean.MyMessageBean;
import com.renvatia.news.bean.NewsBean;
import com.renvatia.news.bean.NewsDetailListBean;
import com.renvatia.news.bean.NewsListBean;
import com.renvatia.news.bean.NewsSeendListBean;
import com.renvatia.news.bean.PostCommentBean;
import com.renvatia.news.bean.ProductBean;
import com.renvatia.news.bean.ReportBean;
import com.renvatia.news.bean.ReportListBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.SecondMenuListBean;
import com.renvatia.news.bean.SplashListBean;
import com.renvatia.news.bean.UpdateBean;
import com.renvatia.news.bean.UpdateListBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.bean.VideoBean;
import com.renvatia.news.bean.VideoListBean;
import com.renvatia.news.bean.VotenumEntity;
import com.renvatia.news.db.DBHelper;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry no per-call state. Every method reads the static gson, and getMessage also reads
 * mDbhelper, so the single object from getInstatnce can be shared by all callers.
 */
@SuppressWarnings({ "unused", "unchecked" })
public class AslynJSON {

    // Created lazily by the first getInstatnce call and reused after that.
    public static AslynJSON instatnce = null;
    @SuppressWarnings("unused")
	private AppContext appContext;
    // Stays null until getInstatnce first runs, so calling any Gson-based method before then
    // throws NullPointerException rather than returning null.
    public static Gson gson;
    // Set only during the first getInstatnce call, and only if that call passes a non-null
    // context. A later call with a context does not set it, because the whole block is skipped
    // once an instance exists. getMessage dereferences it for every kept message.
    public static DBHelper mDbhelper = null;

    // Lazy singleton accessor. The context matters only on the first call; after that every call
    // returns the same object and ignores its argument.
    public static AslynJSON getInstatnce(Context activity) {
        if (instatnce == null) {
            gson = new Gson();
            if (activity != null){
            	// The application context is passed on, so the helper does not keep a
            	// shorter-lived activity alive.
            	mDbhelper = DBHelper.getinstance(activity.getApplicationContext());
            }
            instatnce = new AslynJSON();
        }
        return instatnce;
    }

    // 获取二级菜单列表
    public EntityBean<SecondMenuListBean> getSecondMenu(String jsonStr) {
    	EntityBean<SecondMenuListBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,new TypeToken<EntityBean<SecondMenuListBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }
    
    // 获取首页头条 head_line
    public EntityBean<HeadLineBean> getHeadline(String jsonStr) {
    	EntityBean<HeadLineBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,new TypeToken<EntityBean<HeadLineBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }
    
    //启动图
    public EntityBean<SplashListBean> getpageStart(String jsonStr){
    	EntityBean<SplashListBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,new TypeToken<EntityBean<SplashListBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    	
    }

    // 获取新闻列表
    public EntityBean<HeadLineBean> getNews(String jsonStr) {
    	EntityBean<HeadLineBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,new TypeToken<EntityBean<HeadLineBean>>() {}.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }
    
    //上传头像
    public EntityBean uploadAvater(String jsonStr){
    	EntityBean mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;	
    }
 
    
    
    // 获取消息列表
    public EntityBean<MessageListBean> getMessage(String jsonStr) {
        // Created before parsing, so the caller always gets an object. With null input it comes
        // back with no code, msg or data set.
        EntityBean<MessageListBean> mEntityMessageBean = new EntityBean<MessageListBean>();
        List<MessageBean> msg = null;
        MessageBean msgBean = null;
        MessageListBean msglistbean = new MessageListBean();
        if (jsonStr != null) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                if (obj.has("code")) {
                    mEntityMessageBean.setCode(obj.getString("code"));
                }
                if (obj.has("msg")) {
                    mEntityMessageBean.setMsg(obj.getString("msg"));
                }
                if (obj.has("data")) {
                    // The list exists only when the response has a data key. Without data,
                    // setMessageBeans receives null rather than an empty list.
                    msg = new ArrayList<MessageBean>();
                    // Reading data with getString and parsing it again works because getString
                    // returns the nested object's JSON text.
                    JSONObject dataObj = new JSONObject(obj.getString("data"));
                    if(dataObj.has("list")){
                    	JSONArray array;
                        // A data object without list leaves msg empty but non-null, so the caller
                        // sees zero messages.
                        array = new JSONArray(dataObj.getString("list"));
                        for (int i = 0; i < array.length(); i++) {
                        	msgBean = new MessageBean();
                            JSONObject item = array.getJSONObject(i);
                            if (item.has("show_type")) {
                            	msgBean.setShow_type(item.getString("show_type"));
                            }
                            if (item.has("documentid")) {
                            	msgBean.setDocumentid(item.getString("documentid"));
                            }
                            if (item.has("title")) {
                            	msgBean.setTitle(item.getString("title"));
                            }
                            if (item.has("url")) {
                            	msgBean.setUrl(item.getString("url"));
                            }
                            if (item.has("tracinfo")) {
                            	msgBean.setTracinfo(item.getString("tracinfo"));
                            }
                            // pic is read according to show_type, which must already be set above.
                            // Type "2" expects an array that is stored as a List, types "1" and
                            // "3" keep the raw string through setPics, and any other type leaves
                            // pic unset.
                            if (item.has("pic")) {
                                if (msgBean.getShow_type().equals("2")) {
                                    JSONArray picArray = new JSONArray(item.getString("pic"));
                                    List<String> list = new ArrayList<String>();
                                    for (int j = 0; j < picArray.length(); j++) {
                                        // Each pic element must be a JSON string, because the cast
                                        // fails on numbers or nested objects.
                                        String str = (String) picArray.get(j);
                                        list.add(str);
                                    }
                                    msgBean.setPic(list);
                                } else if (msgBean.getShow_type().equals("3")
                                        || msgBean.getShow_type().equals("1")) {
                                	msgBean.setPics(item.getString("pic"));
                                }
                            }

                            if (item.has("litpic")) {
                            	msgBean.setLitpic(item.getString("litpic"));
                            }
                            if (item.has("addtime")) {
                            	msgBean.setAddtime(item.getString("addtime"));
                            }
                            // Only entries for which Tools.getlist returns non-null are kept. The
                            // bean added and stored is msgBean itself, not getlist's result.
                            MessageBean listable = Tools.getlist(msgBean);
                        
                            if(listable != null){
                            	msg.add(msgBean);
                            }

                            // An upsert. When isExist reports the message as already stored it is
                            // updated, otherwise it is added, so parsing the same message twice
                            // goes through upnews rather than addnews.
                            if (listable != null) {
                                if (mDbhelper.isExist(msgBean)) {
                                	mDbhelper.upnews(msgBean);
                                } else {
                                	mDbhelper.addnews(msgBean);
                                }
                            }
                        }
                    }
                }
                // Reached both with and without data. If a JSONException fires partway through the
                // list, these two calls are skipped, so the entity keeps code and msg but has no
                // data. Beans already written to the database stay written.
                msglistbean.setMessageBeans(msg);
                mEntityMessageBean.setData(msglistbean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return mEntityMessageBean;
    }

    // 获取视频列表
    public VideoListBean getvideo(String jsonStr) {
        VideoListBean videoListBean = null;
        try {
            JSONObject jobject = new JSONObject(jsonStr);
            videoListBean = new VideoListBean();
            if (jobject.has("code")) {
                videoListBean.setCode(jobject.getString("code"));
            }
            if (jobject.has("msg")) {
                videoListBean.setMsg(jobject.getString("msg"));
            }
            if (jobject.has("data")) {
                List<VideoBean> videoBeanList = new ArrayList<VideoBean>();
                // data must be a JSON array of video objects. Any other shape throws, which is
                // caught below and leaves the bean with code and msg only.
                JSONArray array = new JSONArray(jobject.getString("data"));
                // The bound `i <= length - 1` is the same as `i < length`. It covers every
                // element, and an empty array adds nothing.
                for (int i = 0; i <= array.length() - 1; i++) {
                    JSONObject item = array.getJSONObject(i);
                    VideoBean videoBean = new VideoBean();
                    if (item.has("id")) {
                        videoBean.setId(item.getString("id"));
                    }
                    if (item.has("title")) {
                        videoBean.setTitle(item.getString("title"));
                    }
                    if (item.has("vu")) {
                        videoBean.setVu(item.getString("vu"));
                    }
                    if (item.has("uu")) {
                        videoBean.setUu(item.getString("uu"));
                    }
                    if (item.has("weburl")) {
                        videoBean.setWeburl(item.getString("weburl"));
                    }
                    if (item.has("atime")) {
                        videoBean.setAtime(item.getString("atime"));
                    }
                    if (item.has("picurl")) {
                        videoBean.setPicurl(item.getString("picurl"));
                    }
                    if (item.has("votenum")) {
                        // votenum is parsed again from its string form. A missing agree or unagree
                        // key leaves that field unset on the entity.
                        JSONObject votenum = new JSONObject(
                                item.getString("votenum"));
                        VotenumEntity votenumEntity = new VotenumEntity();
                        if (votenum.has("agree")) {
                            votenumEntity.setAgree(votenum.getString("agree"));
                        }
                        if (votenum.has("unagree")) {
                            votenumEntity.setUnagree(votenum.getString("unagree"));
                        }
                        videoBean.setVotenum(votenumEntity);
                    }
                    videoBeanList.add(videoBean);
                }
                videoListBean.setVideolist(videoBeanList);

            }
            videoListBean.setData(videoListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoListBean;
    }

    // 新闻详情
    public EntityBean<NewsDetailListBean> getNewsDetail(String jsonstr) {
    	EntityBean<NewsDetailListBean> mEntityBean = null;
        try {
            mEntityBean = gson.fromJson(jsonstr,new TypeToken<EntityBean<NewsDetailListBean>>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEntityBean;
    }

    // 产品库列表
    public BaseBean getproductlist(String jsonStr) {
    	BaseBean baseBean = null;
        try {
        	baseBean = gson.fromJson(jsonStr,new TypeToken<BaseBean>() {}.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return baseBean;
    }

    // 机型搜索列表
    public MachineListBean SearchMachine(String jsonStr) {
        MachineListBean machineListBean = null;
        try {
            machineListBean = gson.fromJson(jsonStr,
                    new TypeToken<MachineListBean>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return machineListBean;
    }

    // 热门Feed
    public EntityBean<HotListBean> getHostFeed(String jsonStr) {
        EntityBean<HotListBean> mEntityBean = null;
        try {
            mEntityBean = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<HotListBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEntityBean;
    }

    // 新闻点评列表（评论列表）
    public EntityBean<NewsSeendListBean> getNewsSeed(String jsonStr) {
    	EntityBean<NewsSeendListBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<NewsSeendListBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 获取产品详情
    public EntityBean<ProductBean> getProduct(String jsonStr) {
    	EntityBean<ProductBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<ProductBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 点赞
    public EntityBean<ResultBean> postpraise(String jsonStr) {
    	EntityBean<ResultBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<ResultBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 评论详情；status 为空时只取 code 和 msg
    public EntityBean<PostCommentBean> postdetailcomment(String jsonStr) {
        EntityBean<PostCommentBean> mEntity = new EntityBean<PostCommentBean>();
        try {
            JSONObject object = new JSONObject(jsonStr);
            if (object.has("data")) {
                JSONObject dataObj = new JSONObject(object.getString("data"));
                if (dataObj.has("status")) {
                    if (!(dataObj.getString("status").equals(""))) {
                        // Only a non-empty status triggers the full Gson parse of the whole text.
                        // That parse replaces the pre-built entity, so none of the manual fields
                        // below apply in that case.
                        mEntity = gson.fromJson(jsonStr,
                                new TypeToken<EntityBean<PostCommentBean>>() {
                                }.getType());
                    } else {
                        if (object.has("msg")) {
                            mEntity.setMsg(object.getString("msg"));
                        }
                        if (object.has("code")) {
                            mEntity.setCode(object.getString("code"));
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 提交评论
    public ResultBean postcomment(String jsonStr) {
        ResultBean resultBean = new ResultBean();
        try {
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("code")) {
                resultBean.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                resultBean.setMsg(object.getString("msg"));
            }
            if (object.has("data")) {
                // data is stored as text. If it is an object or array, getString gives its JSON
                // text rather than a parsed structure.
                resultBean.setData(object.getString("data"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return resultBean;
    }

    // 发布feed
    public EntityBean<FeedBean> postFeed(String jsonStr) {
    	EntityBean<FeedBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<FeedBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 获取我的消息列表
    public List<MyMessageBean> getMymessage(String jsonStr) {
        // This initial list is what gets returned when data is absent or parsing fails early, so
        // the result is never null.
        List<MyMessageBean> myMessageBeans = new ArrayList<MyMessageBean>();
        MyMessageBean myMessageBean = null;

        try {
            JSONObject jobj = new JSONObject(jsonStr);
            if (jobj.has("data")) {
                myMessageBeans = new ArrayList<MyMessageBean>();
                // data must be a JSON array. Each element becomes one MyMessageBean, and absent
                // keys leave the matching fields unset.
                JSONArray array = new JSONArray(jobj.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);
                    myMessageBean = new MyMessageBean();
                    if (obj.has("id")) {
                        myMessageBean.setId(obj.getString("id"));
                    }
                    if (obj.has("uid")) {
                        myMessageBean.setUid(obj.getString("uid"));
                    }
                    if (obj.has("status")) {
                        myMessageBean.setStatus(obj.getString("status"));
                    }
                    if (obj.has("feed_id")) {
                        myMessageBean.setFeed_id(obj.getString("feed_id"));
                    }
                    // Every array element is added, even one with none of the four keys, so the
                    // list length always equals the array length.
                    myMessageBeans.add(myMessageBean);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return myMessageBeans;
    }

    // Report-type list parse. It always returns a ReportListBean, and its list is set only when
    // data parses fully as an array, because a JSONException mid-loop skips setList.
    public ReportListBean getreport(String jsonStr) {
        ReportListBean reportListBean = new ReportListBean();
        try {
            JSONObject object = new JSONObject(jsonStr);

            if (object.has("code")) {
                reportListBean.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                reportListBean.setMsg(object.getString("msg"));
            }
            if (object.has("data")) {
            	List<ReportBean> lists = new ArrayList<ReportBean>();
                ReportBean reportBean = null;
                JSONArray array = new JSONArray(object.getString("data"));
                for (int i = 0; i < array.length(); i++) {
                	reportBean = new ReportBean();
                    JSONObject obj = array.getJSONObject(i);
                    if (obj.has("name")) {
                    	reportBean.setName(obj.getString("name"));
                    }
                    if (obj.has("ptid")) {
                    	reportBean.setPtid(obj.getString("ptid"));
                    }
                    if (obj.has("typeid")) {
                    	reportBean.setTypeid(obj.getString("typeid"));
                    }
                    // Entries missing name, ptid or typeid are still kept, with those fields left
                    // unset.
                    lists.add(reportBean);
                }
                reportListBean.setList(lists);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return reportListBean;
    }

    // 获取feed列表
    public EntityBean<FeedListBean> getfeedlist(String jsonStr) {
    	EntityBean<FeedListBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<FeedListBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 获取feed详情
    public EntityBean<FeedDetailBean> getFeedDetail(String jsonstr) {
    	EntityBean<FeedDetailBean> mEntityBean = null;
        try {
            mEntityBean = gson.fromJson(jsonstr,
                    new TypeToken<EntityBean<FeedDetailBean>>() {
                    }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEntityBean;
    }

    // 删除动态
    public EntityBean<ResultBean> deldynamic(String jsonstr) {
    	EntityBean<ResultBean> mEntity = null;
        try {
            mEntity = gson.fromJson(jsonstr,
                    new TypeToken<EntityBean<ResultBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntity;
    }

    // 版本检测
    public EntityBean<UpdateListBean> updateApp(String jsonstr) {
    	EntityBean<UpdateListBean> mEntity = new EntityBean<UpdateListBean>();
        UpdateListBean updateListBean = null;
        try {
            JSONObject object = new JSONObject(jsonstr);
            if (object.has("code")) {
                mEntity.setCode(object.getString("code"));
            }
            if (object.has("msg")) {
                mEntity.setMsg(object.getString("msg"));
            }
            if (object.has("data")) {
                UpdateBean updateBean = null;
                updateListBean = new UpdateListBean();
                updateBean = new UpdateBean();

                JSONObject dataObj = new JSONObject(object.getString("data"));
                if (dataObj.has("cur_version")) {
                    updateBean.setCur_version(dataObj
                            .getString("cur_version"));
                }
                if (dataObj.has("upd_type")) {
                    updateBean.setUpd_type(dataObj.getString("upd_type"));
                }
                if (dataObj.has("apk_url")) {
                    updateBean.setApk_url((dataObj.getString("apk_url")));
                }
                if (dataObj.has("code_num")) {
                    updateBean.setCode_num(dataObj.getString("code_num"));
                }

                if (dataObj.has("apk_feature")) {
                    updateBean.setApk_feature(dataObj
                            .getString("apk_feature"));
                }
                updateListBean.setList(updateBean);
            }
            // Runs even without data, in which case updateListBean is still null and the entity's
            // data is null.
            mEntity.setData(updateListBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mEntity;
    }
    //获取验证码
	public EntityBean<Code> getcode(String jsonStr) {
	  EntityBean<Code> mEntityBean = null;
	        try {
	            mEntityBean = gson.fromJson(jsonStr,
	                    new TypeToken<EntityBean<Code>>() {
	                    }.getType());
	        } catch (JsonSyntaxException e) {
	            e.printStackTrace();
	        }
	        return mEntityBean;
	}
    //用户注册
	public EntityBean<UserBean> register(String jsonStr) {
		    EntityBean<UserBean> mEntityBean = null;
	        try {
	            mEntityBean = gson.fromJson(jsonStr,
	                    new TypeToken<EntityBean<UserBean>>() {
	                    }.getType());
	        } catch (JsonSyntaxException e) {
	            e.printStackTrace();
	        }
	        return mEntityBean;
	}
	//检测验证码
	public EntityBean<Code> checkcode(String jsonStr) {
	    EntityBean<Code> mEntityBean = null;
        try {
            mEntityBean = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<Code>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntityBean;
	}
	//用户登录
	public EntityBean<UserBean> login(String jsonStr) {
	    EntityBean<UserBean> mEntityBean = null;
        try {
            mEntityBean = gson.fromJson(jsonStr,
                    new TypeToken<EntityBean<UserBean>>() {
                    }.getType());
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return mEntityBean;
	}
	//忘记密码
	public EntityBean<Code> findpwd(String jsonStr) {
		 EntityBean<Code> mEntityBean = null;
	        try {
	            mEntityBean = gson.fromJson(jsonStr,
	                    new TypeToken<EntityBean<Code>>() {
	                    }.getType());
	        } catch (JsonSyntaxException e) {
	            e.printStackTrace();
	        }
	        return mEntityBean;
	}

	// 只处理带 list 的 NewsListBean，其余情况返回 null
	public <T> T getList(T data, String jsonStr) {
        try {
            // Type dispatch on the runtime object. Any argument that is not a NewsListBean,
            // including null, falls through to the final null.
            if (data instanceof NewsListBean) {
                JSONObject obj = new JSONObject(jsonStr);
                NewsListBean newsListBean = (NewsListBean) data;
                // Without a list key nothing is changed and the method returns null, even though
                // data was a NewsListBean.
                if (obj.has("list")) {
                    String jsonstr = obj.getString("list");
                    // Example: "list":[] gives the string "[]", which has no "{", so parsing is
                    // skipped and data comes back with its list untouched. An array that does
                    // contain objects passes this check but then fails in the JSONObject
                    // constructor, and the method returns null.
                    if (jsonstr.contains("{")) {
                        // list is expected as a JSON object whose values are news items, keyed by
                        // arbitrary keys. The keys themselves are discarded and only the values
                        // become beans.
                        JSONObject jsonObject = new JSONObject(jsonstr);
                        @SuppressWarnings("rawtypes")
						Iterator keyIter = jsonObject.keys();

                        List<NewsBean> newsBeanList = new ArrayList<NewsBean>();
                        while (keyIter.hasNext()) { // 遍历取出JSONobject的key
                            String key = (String) keyIter.next();
                            Object value = jsonObject.get(key);
                            NewsBean newsBean = new NewsBean();

                            // Each value is turned back into text and parsed again, so a value
                            // that is not an object throws and the whole call returns null.
                            JSONObject item = new JSONObject(value.toString());
                            if (item.has("title")) {
                                newsBean.setTitle(item.getString("title"));
                            }
                            if (item.has("documentid")) {
                                newsBean.setDocumentid(item
                                        .getString("documentid"));
                            }
                            if (item.has("doc_type")) {
                                newsBean.setDoc_type(item.getString("doc_type"));
                            }
                            if (item.has("pubdate")) {
                                newsBean.setPubdate(item.getString("pubdate"));
                            }
                            if (item.has("description")) {
                                newsBean.setDescription(item
                                        .getString("description"));
                            }
                            if (item.has("head_pic")) {
                                newsBean.setHead_pic(item.getString("head_pic"));
                            }
                            if (item.has("doc_id")) {
                                newsBean.setDoc_id(item.getString("doc_id"));
                            }
                            if (item.has("doc_url")) {
                                newsBean.setDoc_url(item.getString("doc_url"));
                            }
                            newsBeanList.add(newsBean);

                        }
                        // Replaces any list the bean already had with the newly built one.
                        newsListBean.setList(newsBeanList);
                    }
                    // Returns the same object it was given, mutated in place, typed as T so the
                    // caller needs no cast.
                    return data;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null here covers every failure, including a missing list key, an unsupported argument
        // type and a parse exception, so callers cannot tell these cases apart.
        return null;
    }

}
