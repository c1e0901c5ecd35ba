/*
 * Runs the first step of password recovery: the user enters a mobile number, requests an SMS code,
 * types it in and has it checked. Both requests go through ApiClient with a tag, 0 for getcode and
 * 1 for checkcode, and a token built from Constant.id, Constant.key and the current time.
 * requestObjectSuccess branches on the tag that comes back in the bundle. A getcode reply starts a
 * 60-second countdown on a worker thread, which posts each value to GetCodeHalder to update the
 * button on the UI thread. A checked code opens RegisterStepTwoActivity with the phone and code,
 * and a result of 99 from it closes this screen too.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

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

public class FindPasswordActivity extends BaseAppCompatActivity implements ApiClient.HttpResponseListener {

    private EditText edt_phone;
    private EditText edt_code;
    private TextView text_getcode;
    private TextView text_email;
    /**
     * Last text of the code field; its watcher writes it and onClick reads it again.
     */
    private String edt_codes;
    /**
     * Last phone text; the watcher and the start of onClick both refresh it, so a click always
     * sees the current field.
     */
    private String edt_phonenumber;
    private Button btn_finish;
    private ApiClient mApiClient;
    /**
     * Tag of the latest request, sent to ApiClient and handed back in the reply bundle.
     */
    private int tag;
    private long timestamp;
    private String token;
    private TextView text_title;
    /**
     * Request code for RegisterStepTwoActivity; a 99 reply to it finishes this screen.
     */
    private int findpasswordrequest_code = 100;
    private GetCodeHalder handler;
    /**
     * Seconds left on the countdown; the worker thread resets it to 61 each time it starts.
     */
    private int handMills = 60;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.common_whiteback);
        initView(savedInstanceState);
    }

    @Override public int getLayoutRes() {
        return R.layout.findpassword;
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public void initView(Bundle savedInstanceState) {
        edt_phone = (EditText) findViewById(R.id.findpassword_phonenumber);
        edt_code = (EditText) findViewById(R.id.findpassword_code);
        text_getcode = (TextView) findViewById(R.id.findpassword_getcode);
        text_email = (TextView) findViewById(R.id.findpassword_email);
        btn_finish = (Button) findViewById(R.id.findpassword_btn);
        // The handler is created here on the UI thread, so messages posted by the countdown thread
        // are handled on that thread and may touch views.
        handler = new GetCodeHalder();
        text_title = (TextView) findViewById(R.id.main_title);
        text_title.setText(getResources().getString(R.string.findpwd));
        text_title.setVisibility(View.VISIBLE);
        text_getcode.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        mApiClient = new ApiClient(this, this);
        edt_phone.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // The colors follow whether the phone field has text. With text, the get-code button
            // gets the getcode color and the phone text turns black; without it, both go back to
            // the idle colors.
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

                edt_phonenumber = s.toString();
                if (edt_phonenumber != null && edt_phonenumber.length() > 0) {
                    text_getcode.setBackgroundColor(getResources().getColor(R.color.getcode));
                    edt_phone.setTextColor(getResources().getColor(R.color.textblack));
                } else {
                    text_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
                    edt_phone.setTextColor(getResources().getColor(R.color.lightgray));
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        edt_code.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
                edt_codes = s.toString();
                if (edt_codes != null && edt_codes.length() > 0) {
                    edt_code.setTextColor(getResources().getColor(R.color.textblack));
                } else {
                    edt_code.setTextColor(getResources().getColor(R.color.lightgray));
                }
                // The finish button turns red only when both the phone and the code hold text; the
                // phone value used here is the one cached by the phone watcher.
                if (edt_phonenumber != null && edt_phonenumber.length() > 0 && edt_codes != null && edt_codes.length() > 0) {
                    btn_finish.setBackgroundColor(getResources().getColor(R.color.red));
                } else {
                    btn_finish.setBackgroundColor(getResources().getColor(R.color.login_btn));
                }
            }

            @Override public void afterTextChanged(Editable s) {

            }
        });
        // Both cached strings are still null at this point, so this sets the get-code and finish
        // buttons to the login_btn color.
        textchange();
    }

    private void textchange() {
        if (edt_codes != null && edt_codes.length() > 0) {
            text_getcode.setBackgroundColor(getResources().getColor(R.color.getcode));
        } else {
            text_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
        }
        if (edt_phonenumber != null && edt_phonenumber.length() > 0 && edt_codes != null && edt_codes.length() > 0) {
            btn_finish.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            btn_finish.setBackgroundColor(getResources().getColor(R.color.login_btn));
        }
    }

    @Override public void onClick(View view) {
        edt_phonenumber = edt_phone.getText().toString();
        if (view.getId() == R.id.findpassword_btn) {
            // Checks run in a fixed order: empty phone, then a valid mobile number, then an empty
            // code. The first check that fails shows its own toast.
            if (!StringUtils.isEmpty(edt_phonenumber)) {
                if (Tools.isMobileNO(edt_phonenumber)) {
                    edt_codes = edt_code.getText().toString();
                    if (!StringUtils.isEmpty(edt_codes)) {
                        tag = 1;
                        timestamp = System.currentTimeMillis();
                        // The token is the MD5 of the first 8 characters of MD5(Constant.id +
                        // Constant.key) followed by the timestamp. The same timestamp is also sent
                        // as a string, so both must come from a single reading of the clock.
                        token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
                        // The 2 matches the value getcode is sent with; tag 1 sends the reply to
                        // the checkcode branch of requestObjectSuccess.
                        mApiClient.checkcode(token, timestamp + "", edt_phonenumber, 2, edt_codes, tag);
                    } else {
                        Toast.makeText(this, "请输入验证码", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(this, "请输入有效的手机号", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "请输入手机号", Toast.LENGTH_LONG).show();
            }
        } else if (view.getId() == R.id.findpassword_getcode) {
            tag = 0;
            timestamp = System.currentTimeMillis();
            token = Tools.md5(Tools.md5(Constant.id + Constant.key).substring(0, 8) + timestamp);
            // getcode gets an empty first argument and the phone as typed; tag 0 sends the reply
            // to the countdown branch.
            mApiClient.getcode("", timestamp + "", token, edt_phonenumber, 2, tag);

        } else if (view.getId() == R.id.findpassword_email) {
            UIHelper.showNativeBrowsers(getActivity());
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == findpasswordrequest_code && resultCode == 99) {
            finish();
        }
    }

    @Override public void requestObjectSuccess(Object object, Bundle bundle) {
        int tags = bundle.getInt("tag");
        EntityBean<Code> mEntityBean = (EntityBean<Code>) object;
        // The server message is shown for every reply, whether it succeeded or not, before the tag
        // is examined.
        Toast.makeText(FindPasswordActivity.this, mEntityBean.getMsg(), Toast.LENGTH_LONG).show();
        if (tags == 1) {
            // A non-200 check keeps the user here to correct the code; only 200 moves on to the
            // next step.
            if (mEntityBean.getCode().equals("200")) {
                Intent intent = new Intent();
                intent.setClass(FindPasswordActivity.this, RegisterStepTwoActivity.class);
                intent.putExtra(Constant.Phone, edt_phonenumber);
                intent.putExtra(Constant.Code, edt_codes);
                startActivityForResult(intent, findpasswordrequest_code);
            }
        } else if (tags == 0) {
            // A getcode response starts the countdown thread, unless one is already counting (the
            // button is then disabled), and disables the button until the handler receives 0.
            if (text_getcode.isClickable()) {
                new Thread(runnable).start();
            }
            text_getcode.setFocusable(false);
            text_getcode.setClickable(false);
        }
    }

    @Override public void requestArrarySuccess(List<Object> object, Bundle bundle) {

    }

    /**
     * Failed requests produce no toast and start no countdown.
     */
    @Override public void requestFailure(int statusCode, Header[] headers, String responseString, Throwable error) {

    }

    // Counts down from 60 once per second, posting each value to the handler
    Runnable runnable = new Runnable() {
        @Override public void run() {
            // Starting at 61 and decrementing before each send posts 60, 59 and so on down to 0,
            // with a one-second sleep after each value.
            handMills = 61;
            while (handMills > 0) {
                handMills--;
                Message msg = new Message();
                msg.arg1 = handMills;
                // Each tick sends a new Message whose arg1 carries the seconds left.
                handler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    class GetCodeHalder extends Handler {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mill = msg.arg1;
            // A positive value shows the number followed by the register_second_after text, for
            // example 42 and then that string. The final 0 restores the getcode label and makes
            // the view clickable again.
            if (mill > 0) {
                text_getcode.setText(mill + getResources().getString(R.string.register_second_after));
                text_getcode.setBackgroundColor(getResources().getColor(R.color.login_btn));
            } else {
                text_getcode.setText(getResources().getString(R.string.getcode));
                text_getcode.setTextColor(getResources().getColor(R.color.white));
                text_getcode.setClickable(true);
                text_getcode.setFocusable(true);
            }
        }
    }
}
