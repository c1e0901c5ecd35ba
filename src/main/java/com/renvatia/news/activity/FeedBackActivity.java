/*
 * Lets a logged-in user send a feedback text and a mobile number to the server. loadData checks
 * login, reads and validates both fields, builds a signed request and hands it to ApiClient. The
 * reply comes back through requestObjectSuccess or requestFailure, and each of these closes the
 * loading dialog. When no user is logged in, LoginActivity is started for a result, and a reply of
 * 99 sets islogin and calls loadData again. Once islogin is set, finishing after a successful send
 * or through the back press returns result code 105 to the caller.
 */
package com.renvatia.news.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.LoadingDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.ResultBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.util.Tools;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class FeedBackActivity extends BaseActivity implements ApiClient.HttpResponseListener {
    private EditText edt_content;
    private EditText edt_phone;
    private ApiClient mApiClient;
    private AppContext mAppcontext;
    private UserBean userBean;
    private LoadingDialog check;
    /**
     * Request code for LoginActivity; onActivityResult acts only on a reply to this code.
     */
    private int showLoginRequest = 101;
    /**
     * Set only after a login made from this screen succeeds; it decides whether finishing returns
     * 105.
     */
    private boolean islogin;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AddXml(R.layout.feedback);
        initView();
    }

    /**
     * Fetches the shared AppContext and styles the header. It then focuses the content field and
     * shows the soft keyboard, so typing can start at once.
     */
    @Override public void initView() {
        mAppcontext = AppContext.getInstance();
        text_left.setBackgroundDrawable(getResources().getDrawable(R.drawable.common_redback));
        text_title.setVisibility(View.VISIBLE);
        text_title.setTextColor(getResources().getColor(R.color.red));
        text_title.setText("问题反馈");
        text_right.setVisibility(View.VISIBLE);
        text_right.setText("发布");
        edt_content = (EditText) findViewById(R.id.feeback_edt);
        edt_phone = (EditText) findViewById(R.id.feedback_phone);
        edt_content.setFocusable(true);
        edt_content.setFocusableInTouchMode(true);
        edt_content.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) edt_content.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(edt_content, 0);
        // This activity is both the context and the listener, so replies from this client arrive
        // in the callbacks below.
        mApiClient = new ApiClient(this, this);
        text_left.setOnClickListener(this);
    }

    @Override public void loadData() {
        // Login is checked before any field is read; a user bean that is null ends the call
        // silently.
        if (mAppcontext.isIslogin()) {
            userBean = mAppcontext.getuserInfo();
            if (userBean != null) {
                String content = edt_content.getText().toString();
                String phone = edt_phone.getText().toString();
                // An empty content or phone field also ends the call with no message; only an
                // invalid phone number or a missing network gets a toast.
                if (content != null && content.length() > 0) {
                    if (phone != null && phone.length() > 0) {
                        if (Tools.isMobileNO(phone)) {
                            String loginToken = userBean.getLoginToken();
                            // Tools.SixRandom produces a new ukey on each submit, and the same
                            // value is passed to feedback alongside the sign built from it.
                            String ukey = getukey();
                            // The sign is the MD5 of the login token, the ukey and the value from
                            // StringUtils.getmei, joined in that order.
                            String sign = Tools.md5(loginToken + ukey + StringUtils.getmei(this));
                            if (Tools.detect(this)) {
                                // The dialog cannot be closed by touching outside it.
                                // requestObjectSuccess or requestFailure dismisses it.
                                check = new LoadingDialog(this, "正在反馈信息,请稍候...", R.style.Transparent);
                                check.setCanceledOnTouchOutside(false);
                                check.show();
                                // The trailing 0 is the request tag; requestObjectSuccess only
                                // handles replies whose bundle tag is 0.
                                mApiClient.feedback(userBean.getUid(), userBean.getUsername(), content, phone, loginToken, sign, ukey, 0);
                            } else {
                                Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            Toast.makeText(this, getResources().getString(R.string.Legitimatephone), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        } else {
            Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show();
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            startActivityForResult(intent, showLoginRequest);
        }
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
            case R.id.base_btnleft:
                onBackPressed();
                break;
            case R.id.base_btnright:
                loadData();
                break;
        }
    }

    @Override public void requestObjectSuccess(Object object, Bundle bundle) {
        int tag = bundle.getInt("tag");
        if (tag == 0) {
            EntityBean<ResultBean> result = (EntityBean<ResultBean>) object;

            if (check != null && check.isShowing()) {
                check.dismiss();
            }
            // Only code "200" counts as success; any other code keeps the screen open and shows
            // the server's message.
            if (result.getCode().equals("200")) {
                Toast.makeText(this, "反馈成功", Toast.LENGTH_LONG).show();
                if (islogin) {
                    setResult(105);
                }
                finish();
            } else {
                Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Array replies are ignored here.
     */
    @Override public void requestArrarySuccess(List<Object> object, Bundle bundle) {

    }

    /**
     * Any failure closes the dialog and shows the generic network-error text, and the typed
     * content stays in the fields.
     */
    @Override public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
        if (check != null && check.isShowing()) {
            check.dismiss();
        }
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
    }

    private String getukey() {
        return Tools.SixRandom();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 99 is read as a successful login; any other result leaves the screen as it was, with
        // nothing sent.
        if (requestCode == showLoginRequest && resultCode == 99) {
            islogin = true;
            loadData();
        }
    }

    /**
     * onClick routes the left button here too, so the 105 result is kept on either way out.
     */
    @Override public void onBackPressed() {
        if (islogin) {
            setResult(105);
        }
        finish();
    }
}
