/*
 * Signs a user in with the phone number and password typed into two fields, or sends them on to
 * registration or password recovery. A tap on the login button checks both fields and the network,
 * opens a loading dialog and sends a request signed from a timestamp. The reply comes back through
 * the ApiClient listener methods, which close the dialog. On success the user is saved in
 * AppContext and the screen finishes with result code 99, the same code it passes on when
 * registration returns 99. Text watchers copy the typed values into fields and recolour the inputs
 * and the button as they change.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.LoadingDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * The activity is its own ApiClient listener (see initView), so login replies arrive in
 * requestObjectSuccess or requestFailure.
 */
public class LoginActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener {
    private ApiClient mApiClient;
    private Button btn_login;
    private EditText edit_number, edit_password;
    private TextView text_forgetpwd;
    private TextView text_right, text_title;
    private String username, password;
    private LoadingDialog check;
    private AppContext appcontext;
    /**
     * Request code for the registration screen; onActivityResult matches the reply against it.
     */
    private int register_code = 100;
    /**
     * Result code 99, set after a successful login; onActivityResult passes on a registration's 99
     * in the same way.
     */
    private int resultCode = 99;
    private SettingHelper mSettingHelper;
    EntityBean<UserBean> mEntityBean;
    /**
     * Passed with the login request and compared with the reply bundle's "tag" entry; a reply
     * carrying another tag only closes the dialog.
     */
    private int tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_whiteback);
        initView(savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_btnright:
                Intent intent = new Intent();
                intent.setClass(this, RegisterStepOneActivity.class);
                startActivityForResult(intent, register_code);
                break;
            case R.id.login_forgetpwd:
                UIHelper.showForgetpwd(this);
                break;
            case R.id.login_btn:
                // The timestamp is read once, so the signature and the timestamp argument of login
                // share the same value.
                long timestamp = System.currentTimeMillis();
                username = edit_number.getText().toString();
                password = edit_password.getText().toString();
                // Two-level signature: the first 8 characters of md5(id2 + key), followed by the
                // timestamp digits, hashed again with md5.
                String sign2 = Tools.md5(Tools.md5(Constant.id2 + Constant.key)
                        .substring(0, 8) + timestamp);
                String deviceid = StringUtils.getmei(this);
                // Both values are read again from the EditTexts instead of relying on the watcher
                // copies; an empty number stops here with a toast, before the password is checked.
                if (username == null || username.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.setusername), Toast.LENGTH_LONG).show();
                    return;
                }
                if (password == null || password.equals("")) {
                    Toast.makeText(this, getResources().getString(R.string.setpwd), Toast.LENGTH_LONG).show();
                } else {
                    // When Tools.detect returns false, no dialog opens and no request is sent;
                    // only the network-error toast shows.
                    if (Tools.detect(this)) {
                        this.check = new LoadingDialog(this, getResources().getString(R.string.logining), R.style.Transparent);
                        // The dialog can't be closed by touching outside it; it stays until
                        // requestObjectSuccess or requestFailure dismisses it.
                        this.check.setCanceledOnTouchOutside(false);
                        this.check.show();
                        // The app cache is cleared before the request goes out, whatever the
                        // request's outcome turns out to be.
                        appcontext.clearAppCache();
                        mApiClient.login(timestamp + "", sign2, username, password, deviceid, tag);
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }


    @Override
    public void requestObjectSuccess(Object obj, Bundle bundle) {
        int tags = bundle.getInt("tag");
        // The dialog is closed for every reply, before the tag check.
        if (check != null && check.isShowing()) {
            check.dismiss();
        }
        if (tags == tag) {
            mEntityBean = (EntityBean<UserBean>) obj;
            // The code is compared as a string; anything other than "200" shows the server's
            // message and leaves the screen open for another try.
            if (mEntityBean.getCode().equals("200")) {
                UserBean user = mEntityBean.getData();
                MobclickAgent.onEvent(this, "114", "Login");
                // The user is saved before setResult and finish, so it is stored before the
                // calling screen regains control.
                appcontext.saveuserinfo(user);
                Toast.makeText(this, getResources().getString(R.string.login_success), Toast.LENGTH_SHORT).show();
                setResult(resultCode);
                finish();
            } else {
                Toast.makeText(this, mEntityBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void requestArrarySuccess(List<Object> objlist, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] header, String responseString, Throwable throwable) {
        // Every failure shows the same no-network toast; the dialog is closed if one was created,
        // and the screen stays open.
        Toast.makeText(this, getResources().getString(R.string.main_nonet), Toast.LENGTH_LONG).show();
        if (check != null) {
            check.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A registration that ends with 99 closes this screen as well and passes the 99 on to this
        // screen's caller.
        if (requestCode == register_code && resultCode == 99) {
            setResult(resultCode);
            finish();
        }
    }


    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.login;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        text_right = (TextView) findViewById(R.id.base_btnright);
        text_title = (TextView) findViewById(R.id.main_title);
        text_right.setOnClickListener(this);
        appcontext = AppContext.getInstance();
        text_title.setText(getResources().getString(R.string.login));
        edit_number = (EditText) findViewById(R.id.login_phonenumber);
        edit_password = (EditText) findViewById(R.id.login_password);
        btn_login = (Button) findViewById(R.id.login_btn);
        text_forgetpwd = (TextView) findViewById(R.id.login_forgetpwd);
        text_right.setText(getResources().getString(R.string.register));
        text_right.setVisibility(View.VISIBLE);
        text_title.setVisibility(View.VISIBLE);
        // btn_login is already looked up above, which matters because each watcher calls
        // textchange, and textchange sets the button's background.
        edit_number.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the latest text; the field turns black when it is non-empty and light gray
                // when it is empty.
                username = s.toString();
                if (username != null && username.length() > 0) {
                    edit_number.setTextColor(getResources().getColor(
                            R.color.textblack));
                } else {
                    edit_number.setTextColor(getResources().getColor(
                            R.color.lightgray));
                }
                textchange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        edit_password.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                password = s.toString();
                if (password != null && password.length() > 0) {
                    edit_password.setTextColor(getResources().getColor(
                            R.color.textblack));
                } else {
                    edit_password.setTextColor(getResources().getColor(
                            R.color.lightgray));
                }
                textchange();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Both values are still null on this first call, so the button starts in the login_btn
        // colour.
        textchange();
        mApiClient = new ApiClient(this, this);
    }


    /**
     * Only recolours the button: red when both values are non-empty, login_btn otherwise. The
     * button is never disabled, so the click handler makes its own empty checks.
     */
    private void textchange() {
        if (!(username == null || username.length() <= 0)
                && !(password == null || password.length() <= 0)) {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.red));
        } else {
            btn_login.setBackgroundColor(getResources().getColor(
                    R.color.login_btn));
        }

    }

}
