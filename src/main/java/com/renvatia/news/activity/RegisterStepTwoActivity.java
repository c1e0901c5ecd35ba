/*
 * Runs the second step shared by registration and password reset, using the phone number and
 * verification code handed over by the previous screen. The register_tag extra chooses the mode:
 * when it is present the username row is shown and the finish button sends register, and when it
 * is absent the row is hidden and the button sends findpwd. Text watchers cache the three fields
 * and call textchange to recolor the finish button, while onClick re-reads them and validates them
 * before sending. requestObjectSuccess parses the reply according to the mode. A successful
 * registration, a reset confirmed by FindPassword_OkActivity, or a true ReceiveData callback each
 * end the screen with result 99.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.activity.dialog.LightProgressDialog;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.Code;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.bean.UserBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.interfaces.ReceiveDataListener;
import com.renvatia.news.util.SettingHelper;
import com.renvatia.news.util.Tools;
import com.umeng.analytics.MobclickAgent;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RegisterStepTwoActivity extends BaseAppCompatActivity
        implements ApiClient.HttpResponseListener,ReceiveDataListener {
    private TextView text_phonnumber,text_title;
    private EditText edt_password, edt_querypassword,edt_username;
    private Button btn_finish;
    /**
     * Progress dialog opened just before register is sent; requestFailure and ReceiveData dismiss
     * it.
     */
    private AlertDialog check;
    /**
     * Phone number and verification code from step one's intent extras; both are sent with
     * register or findpwd.
     */
    private String phone_number,code;
    private ApiClient mApiClient;
    /**
     * Mode switch: null selects password reset, and a non-null value (step one passes "") selects
     * registration.
     */
    private String register_tag;
    /**
     * Latest field texts, cached by the watchers for textchange and re-read from the views in
     * onClick.
     */
    String pwd,username, re_pwd;
    private AppContext appcontext;
    private String imei;
    private SettingHelper mSettingHelper;
    /**
     * Passed as the last argument of register and findpwd; nothing in this class assigns it, so it
     * keeps its default of 0.
     */
    private int tag;
    private LinearLayout layout;
    /**
     * Request code for FindPassword_OkActivity, matched in onActivityResult.
     */
    private int register_ok = 100;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_whiteback);
        initView(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.registersteptwo;
    }

    @Override
    public Activity getActivity() {
        return this;
    }
    @Override
    public void initView(Bundle savedInstanceState) {
        text_title = (TextView) findViewById(R.id.main_title);
        appcontext = AppContext.getInstance();
        phone_number = getIntent().getStringExtra(Constant.Phone);
        code = getIntent().getStringExtra(Constant.Code);
        text_phonnumber = (TextView) findViewById(R.id.registerstep_phonenumber);
        edt_password = (EditText) findViewById(R.id.registerstep_passowrd);
        edt_querypassword = (EditText) findViewById(R.id.registerstep_querypwd);
        btn_finish = (Button) findViewById(R.id.registerstep_finish);
        text_phonnumber.setText(phone_number);
        edt_username = (EditText) findViewById(R.id.registerstep_username);
        text_title.setVisibility(View.VISIBLE);
        layout = (LinearLayout) findViewById(R.id.layout);
        // Read before the watchers are attached and before textchange runs, because both depend on
        // the mode.
        register_tag = getIntent().getStringExtra("register_tag");
        mApiClient = new ApiClient(this,this);

        // no register_tag means the screen is used to reset a password
        if(register_tag == null){
            layout.setVisibility(View.GONE);
            text_title.setText(getResources().getString(R.string.findpwd));
        }else{
            layout.setVisibility(View.VISIBLE);
            text_title.setText(getResources().getString(R.string.register));
        }
        // Each watcher caches its field, grays empty text and calls textchange, so the button
        // reflects all three fields together.
        edt_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                username= s.toString();
                if(username != null && username.length()>0){
                    edt_username.setTextColor(getResources().getColor(R.color.textblack));
                }else{
                    edt_username.setTextColor(getResources().getColor(R.color.lightgray));
                }
                textchange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pwd = s.toString();
                if(pwd != null && pwd.length()>0){
                    edt_password.setTextColor(getResources().getColor(R.color.textblack));
                }else{
                    edt_password.setTextColor(getResources().getColor(R.color.lightgray));
                }
                textchange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edt_querypassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                re_pwd = s.toString();
                if(re_pwd != null && re_pwd.length()>0){
                    edt_querypassword.setTextColor(getResources().getColor(R.color.textblack));
                }else{
                    edt_querypassword.setTextColor(getResources().getColor(R.color.lightgray));
                }
                textchange();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        text_title.setTextColor(getResources().getColor(R.color.white));
        // Sets the initial inactive color, since every cached string is still null at this point.
        textchange();
    }

    /**
     * Reset mode needs only both password fields filled, while registration also needs a username.
     * Equality is not checked here, so mismatched passwords still turn the button red and are
     * rejected later in onClick.
     */
    private void textchange() {
        if(register_tag == null){
            if(changepwd(pwd,re_pwd)) {
                btn_finish.setBackgroundColor(getResources().getColor(R.color.red));
            }else{
                btn_finish.setBackgroundColor(getResources().getColor(R.color.login_btn));
            }
        }else{
            if(username!=null && username.length()>0) {
                if (changepwd(pwd, re_pwd)) {
                    btn_finish.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    btn_finish.setBackgroundColor(getResources().getColor(R.color.login_btn));
                }
            }else{
                btn_finish.setBackgroundColor(getResources().getColor(R.color.login_btn));
            }
        }
    }

    /**
     * Returns true only when both strings are non-null and non-empty; it does not compare them
     * with each other.
     */
    private boolean changepwd(String pwd,String repwd){
        if(pwd!=null && pwd.length()>0&& repwd!=null && repwd.length()>0){
            return true;
        }
        return false;
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.registerstep_finish:
                // A new timestamp and token are made on every click, and the same token serves
                // whichever request is sent.
                long timestamp = System.currentTimeMillis();
                String token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
                username =  edt_username.getText().toString();
                pwd = edt_password.getText().toString();
                re_pwd = edt_querypassword.getText().toString();
                String imei = StringUtils.getmei(this);
                // Registration checks run in order (username, password, confirmation, match), and
                // each failure shows its own toast.
                if(username!= null && !username.equals("")){
                    if(pwd!= null && !pwd.equals("")) {
                        if(re_pwd!= null && !re_pwd.equals("")) {
                            if(pwd.equals(re_pwd)) {
                                // Only the empty tag that step one passes leads to register, which
                                // also needs a network; the progress dialog is opened just before
                                // sending.
                                if (register_tag.equals("")) {
                                    if (Tools.detect(this)) {
                                        check = LightProgressDialog.create(this, getResources().getString(R.string.registering));
                                        mApiClient.register("" + timestamp, token, phone_number, 1, code, username, pwd, re_pwd, imei, tag);
                                    } else {
                                        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                                    }
                                }
                            }else{
                                Toast.makeText(this,getResources().getString(R.string.Inconsistentinput),Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(this,getResources().getString(R.string.againpwd),Toast.LENGTH_LONG).show();
                        }
                    }else{
                        Toast.makeText(this,getResources().getString(R.string.setpwd),Toast.LENGTH_LONG).show();
                    }
                }else{
                    // Reset mode comes through this branch, because its username field is hidden
                    // and therefore empty; its passwords are checked here as registration's are.
                    if(layout.getVisibility() == View.GONE){
                        if(pwd.equals("")){
                            Toast.makeText(this,getResources().getString(R.string.setpwd),Toast.LENGTH_LONG).show();
                        }else if(re_pwd.equals("")){
                            Toast.makeText(this,getResources().getString(R.string.againpwd),Toast.LENGTH_LONG).show();
                        }else if(!pwd.equals(re_pwd)){
                            Toast.makeText(this,getResources().getString(R.string.Inconsistentinput),Toast.LENGTH_LONG).show();
                        }else{
                            // The reset request is sent without a network check or a progress
                            // dialog.
                            mApiClient.findpwd(token,""+timestamp,phone_number,code,pwd,re_pwd,tag);
                        }
                    }else{
                        // Registration mode with an empty username ends here.
                        Toast.makeText(this,getResources().getString(R.string.resigteruser),Toast.LENGTH_LONG).show();
                    }
                }
                break;
        }
    }

    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {

        // Replies are parsed by mode: a reset reply holds a Code payload, and a registration reply
        // holds a UserBean.
        if(register_tag == null){
            EntityBean<Code> mEntityBean = (EntityBean<Code>)object;
            Toast.makeText(this, mEntityBean.getMsg(), Toast.LENGTH_LONG).show();
            // On "200" the reset confirmation screen opens, and its result 99 is handled in
            // onActivityResult.
            if (mEntityBean.getCode().equals("200")) {
                Intent intent = new Intent();
                intent.setClass(this,FindPassword_OkActivity.class);
                startActivityForResult(intent,register_ok);
            }
        }else{
            EntityBean<UserBean> mEntityBean = (EntityBean<UserBean>)object;
            // On "200" the analytics event is logged and the user info saved, then result 99 tells
            // step one to finish as well.
            if (mEntityBean.getCode().equals("200")) {
                UserBean userBean = mEntityBean.getData();
                MobclickAgent.onEvent(this, "115", "Register");
				appcontext.saveuserinfo(userBean);
                setResult(99);
                finish();
            } else {
                Toast.makeText(this, mEntityBean.getMsg(), Toast.LENGTH_LONG).show();
            }
        }

    }

    @Override
    public void requestArrarySuccess(List<Object> list, Bundle resultCode) {

    }

    @Override
    public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        // Any failure shows the network error and closes the progress dialog if one was opened.
        Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
        if (check != null) {
            check.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the confirmation screen's 99 back to step one so that it finishes too.
        if(requestCode == register_ok && resultCode == 99){
            setResult(99);
            finish();
        }
    }

    @Override
    public void ReceiveData(int flag, int action, Object dataObj) {
        // The payload is unboxed as a success flag; any open progress dialog is closed before it
        // is acted on.
        boolean b = (boolean)dataObj;
        if(check!=null) {
            if (check.isShowing())
                check.dismiss();
        }
        // On success the cached messages are cleared, a LOGIN_USER broadcast is sent and the
        // screen closes with 99; on failure the app context logs out.
        if(b){
            Tools.clearMessagesAndCache(mSettingHelper,appcontext);
            Tools.sendbroadcast(this, Constant.LOGIN_USER,"","");
            setResult(99);
            finish();
        }else{
            appcontext.logout();
        }
    }
}
