/*
 * Shows a full-width dialog at the bottom of the screen for typing a comment, with cancel and
 * publish buttons. A TextWatcher copies the edit text into edtStr on each change. onClick hands
 * the clicked view's id and that string to the publishClick listener set through setpulish, so the
 * receiver tells cancel from publish by id. onCreate opens the soft keyboard and resizes the
 * layout above it. Each touch that reaches onTouchEvent sets DetailActivity.showcomment to true.
 */
package com.renvatia.news.activity.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvatia.news.R;
import com.renvatia.news.activity.DetailActivity;

@SuppressLint("ResourceAsColor")
public class CommentDialog extends CommonDialog implements View.OnClickListener {

	
	private EditText edt_comment;
	private TextView text_publish;
	/**
	 * Latest text of the comment box, set only by the watcher. It is null until the first edit, so
	 * onpublish gets null if nothing was typed, and an empty string if text was typed and then
	 * deleted.
	 */
	private String edtStr;
	private Context context;
	
	private TextView text_cancel;
	
	public CommentDialog(Context context, int defStyle) {
		super(context, defStyle);
		View view = getLayoutInflater().inflate(R.layout.comment_pop, null);
		view.findViewById(R.id.comment_cancel).setOnClickListener(this);
		view.findViewById(R.id.comment_ok).setOnClickListener(this);
		edt_comment = (EditText) view.findViewById(R.id.comment_edit);
		edt_comment.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				edtStr = edt_comment.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		setContent(view, 0);
	}
	
	/**
	 * Only this constructor keeps the context and the publish button. With the other constructor
	 * the publish color never changes.
	 */
	public CommentDialog(Context context,InputMethodManager imm) {
		super(context);
		this.context = context;
		View view = getLayoutInflater().inflate(R.layout.comment_pop, null);
		view.findViewById(R.id.comment_cancel).setOnClickListener(this);
		text_publish = (TextView) view.findViewById(R.id.comment_ok);
		text_publish.setOnClickListener(this);
		edt_comment = (EditText) view.findViewById(R.id.comment_edit);
		edt_comment.addTextChangedListener(new TextWatcher() {

			
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				edtStr = edt_comment.getText().toString();
				// Example: typing "a" gives length 1 and the publish text turns textblack.
				// Deleting it leaves length 0 and restores comment_okay.
				if(edtStr != null && edtStr.length() > 0){
					text_publish.setTextColor(context.getResources().getColor(R.color.textblack));
				}else{
					text_publish.setTextColor(context.getResources().getColor(R.color.comment_okay));
				}
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {

				
			}
		});
		setContent(view, 0);
	}

	/**
	 * This constructor only passes the cancelable flag and cancel listener to the base class. It
	 * inflates no layout and attaches no click listeners itself.
	 */
	protected CommentDialog(Context context, boolean flag,
			DialogInterface.OnCancelListener listener) {
		super(context, flag, listener);
	}

	private publishClick mlistener;

	/**
	 * One callback serves both buttons: id is the clicked view's id, and content is the current
	 * edtStr.
	 */
	public interface publishClick {
		public void onpublish(int id,String content);
	}


	@Override
	public void onClick(View v) {
		if (mlistener != null) {
			mlistener.onpublish(v.getId(),edtStr);
		}

	}
	public void setpulish(publishClick lis) {
		mlistener = lis;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setGravity(Gravity.BOTTOM);// 设置窗口位置
		WindowManager m = getWindow().getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The full display width, so the panel spans the screen from edge to edge.
		p.width = d.getWidth();
		System.out.println(p.width);
		getWindow().setAttributes(p);
		// ADJUST_RESIZE shrinks the window so the input stays above the keyboard, and
		// STATE_VISIBLE opens the keyboard when the dialog appears.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);  //软键盘上推布局
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Set before the normal touch handling runs, on every touch that reaches this method,
		// whatever super returns.
		DetailActivity.showcomment = true;
		
		return super.onTouchEvent(event);
	}

}
