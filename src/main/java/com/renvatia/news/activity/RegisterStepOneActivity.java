/*
 * Runs the first registration screen, where the user enters a phone number, requests a
 * verification code and submits that code for checking before moving on. Text watchers recolor the
 * get-code and register buttons as the fields fill. onClick validates the input, builds a
 * timestamped token and sends getcode or checkcode through ApiClient, storing the request kind in
 * tag. requestObjectSuccess reads that kind back from the response bundle: a sent code starts a
 * background countdown that drives GetCodeHalder on the UI thread, and an accepted code opens
 * RegisterStepTwoActivity. When step two reports result 99, this screen passes the same result up
 * and finishes.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.api.ApiClient;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.bean.Code;
import com.renvatia.news.bean.EntityBean;
import com.renvatia.news.common.Constant;
import com.renvatia.news.common.StringUtils;
import com.renvatia.news.common.UIHelper;
import com.renvatia.news.util.Tools;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RegisterStepOneActivity extends BaseAppCompatActivity
        implements ApiClient.HttpResponseListener {
    private EditText edit_number, edit_code;
    private TextView btn_getcode;
    /**
     * Latest text of the phone and code fields, kept by the text watchers and refreshed from the
     * views in onClick; both start null, so the buttons begin in their inactive color.
     */
    private String edt_number, edt_code;
    private Button btn_register;
    private ApiClient mApiClient;
    /**
     * Milliseconds at send time; its decimal string goes in the request, and the same value is
     * mixed into token.
     */
    private long timestamp;
    private TextView text_title;
    private ImageView img_check;
    private TextView text_clause;
    private String token;
    /**
     * Kind of the last request: 1 for getcode, 3 for checkcode; requestObjectSuccess overwrites it
     * with the value echoed back in the response bundle.
     */
    private int tag;
    private GetCodeHalder handler;
    /**
     * Seconds left on the resend countdown; the runnable resets it to 61 before counting, so this
     * starting 60 is overwritten before use.
     */
    private int handMills = 60;
    private AppContext appcontext;
    /**
     * Request code for RegisterStepTwoActivity, matched in onActivityResult.
     */
    private int request_Code = 100;
    /**
     * Agreement checkbox state: 1 means checked, which is the starting state and the only one that
     * lets onClick send checkcode.
     */
    private int img_tag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_whiteback);
        initView(savedInstanceState);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.registerstepone;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        appcontext = AppContext.getInstance();
        text_title = (TextView) findViewById(R.id.main_title);
        text_title.setText(getResources().getString(R.string.register));
        edit_number = (EditText) findViewById(R.id.register_phonenumber);
        edit_code = (EditText) findViewById(R.id.register_password);
        btn_register = (Button) findViewById(R.id.regiser_btn);
        btn_getcode = (TextView) findViewById(R.id.register_getcode);
        text_clause = (TextView) findViewById(R.id.register_clause);
        img_check = (ImageView) findViewById(R.id.register_check);
        text_title.setTextColor(getResources().getColor(R.color.white));
        text_title.setVisibility(View.VISIBLE);
        img_check.setBackgroundResource(R.drawable.checks);
        btn_getcode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // The activity is both the context and the response listener, so replies come back through
        // requestObjectSuccess and the other listener methods below.
        mApiClient = new ApiClient(this,this);
        // Created here on the main thread, so its messages are handled on the UI thread even
        // though the countdown posts them from a worker thread.
        handler = new GetCodeHalder();

        edit_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_number = s.toString();
                // A non-empty number turns the get-code button to its active color; clearing the
                // field reverts both the button and the text to gray.
                if(edt_number != null && edt_number.length()>0){
                    btn_getcode.setBackgroundColor(getResources().getColor(R.color.getcode));
                    edit_number.setTextColor(getResources().getColor(R.color.textblack));
                }else{
                    btn_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
                    edit_number.setTextColor(getResources().getColor(R.color.lightgray));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_code = s.toString();
                // This tests the view's own text length rather than edt_code; the register button
                // below turns red only when both the number and the code are non-empty.
                if(edit_code!=null && edit_code.length()>0){
                    edit_code.setTextColor(getResources().getColor(R.color.textblack));
                }else{
                    edit_code.setTextColor(getResources().getColor(R.color.lightgray));
                }
                if(edt_number != null && edt_number.length()>0&&edt_code != null && edt_code.length()>0){
                    btn_register.setBackgroundColor(getResources().getColor(R.color.red));
                }else{
                    btn_register.setBackgroundColor(getResources().getColor(R.color.login_btn));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Applies the starting colors: both cached strings are still null here, so both buttons
        // get login_btn.
        textchange();
    }

    /**
     * Recomputes both button colors from the cached strings, using the same rules as the text
     * watchers.
     */
    private void textchange() {
        if(edt_number != null && edt_number.length()>0){
            btn_getcode.setBackgroundColor(getResources().getColor(R.color.getcode));
        }else{
            btn_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
        }
        if(edt_number != null && edt_number.length()>0&&edt_code != null && edt_code.length()>0){
            btn_register.setBackgroundColor(getResources().getColor(R.color.red));
        }else{
            btn_register.setBackgroundColor(getResources().getColor(R.color.login_btn));
        }
    }


    @Override
    public void onClick(View view) {
        // The number is re-read from the view so validation sees the current text even if no
        // watcher has run.
        edt_number = edit_number.getText().toString();
        switch (view.getId()) {
            case R.id.register_getcode:
                tag = 1;
                if(checkphone(edt_number)){
                    // A fresh random value for each request, sent as the first argument to
                    // getcode.
                    String ukey = Tools.SixRandom();
                    timestamp = System.currentTimeMillis();
                    // request token: md5 of the first 8 chars of md5(id + key) followed by the timestamp
                    token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
                    mApiClient.getcode(ukey, "" + timestamp, token, edt_number, 1, tag);
                }
                break;
            case R.id.register_check:
                // Toggles the agreement box between checked (1) and unchecked (0), swapping its
                // drawable to match.
                if(img_tag == 0) {
                    img_tag = 1;
                    img_check.setBackgroundResource(R.drawable.checks);
                }else{
                    img_tag = 0;
                    img_check.setBackgroundResource(R.drawable.check_normal);
                }

                break;
            case R.id.register_clause:
                UIHelper.showWebClause(this);
                break;
            case R.id.regiser_btn:
                // Guards run in order: valid phone, non-empty code (an empty code is ignored
                // without a message), agreement checked, network available; only then is checkcode
                // sent with tag 3.
                if(checkphone(edt_number)){
                    edt_code = edit_code.getText().toString();
                    if(!StringUtils.isEmpty(edt_code)){
                        if(img_tag == 1){
                            if (Tools.detect(this)) {
                                tag = 3;
                                timestamp = System.currentTimeMillis();
                                token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
                                mApiClient.checkcode(token, "" + timestamp, edt_number, 1, edt_code, tag);
                            } else {
                                Toast.makeText(this, getResources().getString(R.string.net_error), Toast.LENGTH_LONG).show();
                            }
                        }else{
                            Toast.makeText(this,getResources().getString(R.string.agreesweb),Toast.LENGTH_LONG).show();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Returns false and shows a toast for either an empty number or one that Tools.isMobileNO
     * rejects, so callers only need to test the result.
     */
    private boolean checkphone(String phonenumber) {
        boolean tag = true;
        if (!StringUtils.isEmpty(phonenumber)) {
            if (!Tools.isMobileNO(phonenumber)) {
                tag = false;
                Toast.makeText(this, getResources().getString(R.string.Legitimatephone), Toast.LENGTH_LONG).show();
            }
        } else {
            tag = false;
            Toast.makeText(this, getResources().getString(R.string.inputphone), Toast.LENGTH_LONG).show();
        }
        return tag;
    }

    @Override
    public void requestObjectSuccess(Object object, Bundle bundle) {

        // The kind comes from the bundle rather than the field, so each reply is routed by the
        // request that produced it.
        tag = bundle.getInt("tag");
        EntityBean<Code> mEntityBean = (EntityBean<Code>) object;
        // The server's message is shown for every reply, whatever its kind.
        Toast.makeText(RegisterStepOneActivity.this, mEntityBean.getMsg(), Toast.LENGTH_LONG).show();
        if (tag == 1) {
            // Starts the countdown and disables the button; GetCodeHalder re-enables it when the
            // count reaches zero.
            new Thread(runnable).start();
            btn_getcode.setFocusable(false);
            btn_getcode.setClickable(false);
        } else if (tag == 0) {

        } else if (tag == 3) {
            // Only code "200" moves on; register_tag is set to an empty string because step two
            // treats a non-null tag as registration mode and null as password reset.
            if (mEntityBean.getCode().equals("200")) {
                Intent intent = new Intent();
                intent.setClass(this,RegisterStepTwoActivity.class);
                intent.putExtra("register_tag","");
                intent.putExtra(Constant.Phone,edt_number);
                intent.putExtra(Constant.Code,edt_code);
                startActivityForResult(intent,request_Code);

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

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 99 from step two means registration finished; passing 99 on reports the same
        // outcome to whichever screen started this one.
        if(requestCode == request_Code && resultCode == 99){
            setResult(99);
            finish();
        }
    }

    class GetCodeHalder extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 carries the seconds left: 42, for example, shows "42" followed by the suffix
            // string, and 0 restores the label, its color and clickability.
            int mill = msg.arg1;
            if (mill > 0) {
                btn_getcode.setText(mill + getResources().getString(R.string.register_second_after));
                btn_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
            } else {
                btn_getcode.setText(getResources().getString(R.string.getcode));
                btn_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
                btn_getcode.setClickable(true);
                btn_getcode.setFocusable(true);
                btn_getcode.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }

    // counts down the resend delay once per second, posting each remaining value to the handler
    Runnable runnable = new Runnable() {
        // Starting at 61 and decrementing before each send posts 60, 59, … 0, which is sixty-one
        // messages about one second apart, so the button unlocks after roughly 60 seconds.
        public void run() {
            handMills = 61;
            while (handMills > 0) {
                handMills--;
                Message msg = new Message();
                msg.arg1 = handMills;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    };
}
