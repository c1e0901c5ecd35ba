/*
 * Shows the screen confirming that the password was found, and returns result code 99 to its
 * caller before closing. A click on back_login and the system back press both go through onback,
 * so the caller sees the same result either way.
 */
package com.renvatia.news.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.base.BaseAppCompatActivity;

public class FindPassword_OkActivity extends BaseAppCompatActivity {

    private Button btn_backlogin;
    /**
     * FindPasswordActivity's onActivityResult also treats 99 as done and finishes.
     */
    private int response_code = 99;
    private TextView text_title;

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutRes());
        initToolBar(R.drawable.attention_back_selector);
        initView(savedInstanceState);
    }

    @Override public int getLayoutRes() {
        return R.layout.alreadfindpassword;
    }

    @Override public Activity getActivity() {
        return this;
    }

    @Override public void initView(Bundle savedInstanceState) {

        text_title = (TextView) findViewById(R.id.main_title);
        text_title.setText(getResources().getString(R.string.findpwd));
        text_title.setVisibility(View.VISIBLE);
        btn_backlogin = (Button) findViewById(R.id.back_login);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {

            case R.id.back_login:
                onback();
                break;
            default:
                break;
        }
    }

    @Override public void onBackPressed() {
        onback();
    }

    private void onback() {
        setResult(response_code);
        finish();
    }
}
