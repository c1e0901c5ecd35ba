/*
 * Shows the about screen. initView binds the rows and the version text, and onClick sends each
 * tapped row to an update check, the feedback screen, the statement screen or a phone call. Calls
 * go through a runtime CALL_PHONE check. The number is kept in str_phone so
 * onRequestPermissionsResult can dial it once the permission is granted. Results go back to the
 * caller: if the feedback screen returned 105, the back key sets result 99, and an update callback
 * of 1 sets result 98 and closes the screen.
 */
package com.renvatia.news.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvatia.news.AppContext;
import com.renvatia.news.R;
import com.renvatia.news.base.BaseAppCompatActivity;
import com.renvatia.news.common.UpdateManager;
import com.renvatia.news.util.Tools;
import com.libupdate.IsUpdate;

/**
 * 关于我们页面
 */
public class AboutUsActivity extends BaseAppCompatActivity implements IsUpdate {
	private RelativeLayout rela_email, rel_checkVersion, rel_statement,
			rel_feedback,rela_phone;
	private TextView text_version, text_title,text_phone;
	private UpdateManager updateManager;
	/**
	 * Set only by onActivityResult when feedback ends with code 105, and read by onBackPressed to
	 * decide whether a result is sent back.
	 */
	private boolean islogin;
	private AppContext mAppcontext;
	/**
	 * Request code for the feedback screen, matched again in onActivityResult.
	 */
	private int showFeedback = 101;
	/**
	 * Filled on each tap of the phone row and read later by the permission callback, so a grant
	 * dials the number shown at tap time.
	 */
	private String str_phone;
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		initToolBar(R.drawable.common_whiteback);
		initView(savedInstanceState);
	}

	@Override
	public int getLayoutRes() {
		return R.layout.aboutus;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public void initView(Bundle savedInstanceState) {
		text_title = (TextView) findViewById(R.id.main_title);
		text_title.setVisibility(View.VISIBLE);
		text_title.setText(getResources().getString(R.string.aboutus));
		rela_email = (RelativeLayout) findViewById(R.id.aboutus_relemail);
		text_version = (TextView) findViewById(R.id.aboutus_appversion);
		text_version.setText(Tools.getVersion(this));
		rel_checkVersion = (RelativeLayout) findViewById(R.id.aboutus_relcheckversion);
		rel_feedback = (RelativeLayout) findViewById(R.id.aboutus_relfeedback);
		rela_phone = (RelativeLayout) findViewById(R.id.aboutus_relphone);
		rel_checkVersion.setOnClickListener(this);
		rel_feedback.setOnClickListener(this);
		rela_phone.setOnClickListener(this);
		mAppcontext = AppContext.getInstance();
		rel_statement = (RelativeLayout) findViewById(R.id.aboutus_relstatement);
		text_phone = (TextView) findViewById(R.id.aboutus_tvphone);
		// The manager gets this activity, whose IsUpdate.setupdate receives the outcome of the
		// check.
		updateManager = new UpdateManager(this);
		rel_statement.setOnClickListener(this);
		rela_email.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aboutus_relcheckversion:
			updateManager.checkAppUpdate(this, true);
			break;
		case R.id.aboutus_relfeedback:
			showfeedback();
			break;
		case R.id.aboutus_relstatement:
			Intent intent = new Intent(this, StatementActivity.class);
			startActivity(intent);
			break;
		case R.id.aboutus_relphone:
			// Whitespace is trimmed so the tel: URI holds only the shown number; for example " 123
			// " dials "tel:123".
			str_phone = text_phone.getText().toString().trim();
			// Without the grant the call is deferred: requestPermissions returns through
			// onRequestPermissionsResult with code 1, which builds the same ACTION_CALL intent.
			if (ContextCompat.checkSelfPermission(this,
					Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.CALL_PHONE},
						MY_PERMISSIONS_REQUEST_CALL_PHONE);
			} else {
				Intent callIntent = new Intent();
				callIntent.setAction(Intent.ACTION_CALL);
				callIntent.setData(Uri.parse("tel:" + str_phone));
				startActivity(callIntent);
			}
			break;
		default:
			break;
		}
	}
	
	private void showfeedback() {

		Intent intent = new Intent();
		intent.setClass(this, FeedBackActivity.class);
		startActivityForResult(intent, showFeedback);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must match; any other result from the feedback screen leaves islogin
		// unchanged.
		if(requestCode==showFeedback&&resultCode==105){
			islogin=true;
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String permissions[], int[] grantResults) {
		if(requestCode == MY_PERMISSIONS_REQUEST_CALL_PHONE){
			// An empty grantResults array, which Android gives when the request is interrupted,
			// counts as a denial and shows the toast.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + str_phone));
				startActivity(intent);
			} else {
				//Permission Denied
				Toast.makeText(AboutUsActivity.this, "Permission Denied", Toast.LENGTH_SHORT)
					.show();
			}
		}else{
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onBackPressed() {
		// Without an earlier feedback result of 105, the screen closes with no result set.
		if(islogin){
			setResult(99);
		}
		finish();
	}

	@Override
	public void setupdate(int update) {
		// Only the value 1 closes the screen; any other value leaves it open.
		if(update == 1){
			setResult(98);
			finish();
		}
	}
}
