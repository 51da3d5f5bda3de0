/*
 * Lets a logged-in user post a text comment on one building, whose id arrives in the BUILD_ID
 * extra. A TextWatcher caps typing at mLimitWord characters and shows a remaining count. The
 * publish button checks login and a ten-character minimum, then posts through CommentTask off the
 * main thread. The screen closes when the server returns result code "0".
 */
package com.welronia.smartestate.android.activity.house;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

public class SendBuildHouseCommentsActivity extends BasicAct {

	private static final String TAG = SendBuildHouseCommentsActivity.class.getSimpleName();

	private TextView tvTitleRightText; // 标题右边发表
	private EditText tvCommentsEditText;// 评论的内容
	private TextView tvNotice;
	private User mUser;

	public static final String BUILD_ID = "build_id";
	private String mBuildId;
	private CommentTask commentTask;

	/**
	 * Upper bound the TextWatcher enforces and counts down from.
	 */
	private int mLimitWord = 168;

	/**
	 * 启动评论的界面
	 * 
	 * @param context
	 */
	public static void actionToSendBuilCommentsAct(Context context, String buildingId) {

		// Only the building id is passed; initData reads it back into mBuildId.
		Intent mIntent = new Intent(context, SendBuildHouseCommentsActivity.class);
		mIntent.putExtra(BUILD_ID, buildingId);
		context.startActivity(mIntent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right: // 发布
			// The user is read from app on each tap, so the check reflects the current login. A
			// null user goes to LoginActivity and nothing is posted.
			mUser = app.getmUser();
			if (mUser != null) {
				// Empty and under-10 inputs only show a toast; the length counts every char,
				// spaces included.
				if (tvCommentsEditText.getText().length() == 0) {
					Toast.makeText(this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
				} else if (tvCommentsEditText.getText().length() < 10) {
					Toast.makeText(this, "点评内容至少10个字符", Toast.LENGTH_SHORT).show();
				} else {
					final String messageEdit = tvCommentsEditText.getText().toString();
					commentTask = (CommentTask) new CommentTask().execute(messageEdit);
				}
			} else {
				LoginActivity.startAction(SendBuildHouseCommentsActivity.this);
			}

			break;
		case R.id.title_img_left:
		case R.id.title_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		// Set before the layout is inflated, so the window resizes when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.send_build_house_comments_layout);
		mUser = LoginPreference.getInstance(this).getCurrentUser();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		tvTitleRightText = (TextView) findViewById(R.id.title_right);
		tvCommentsEditText = (EditText) findViewById(R.id.building_comments_edit);
		tvNotice = (TextView) findViewById(R.id.building_comments_count_notice);

		tvCommentsEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {// 删除前的字数
				temp = s; // 把删除前的字保存
			}

			@Override
			public void afterTextChanged(Editable s) {
				// When temp, captured in beforeTextChanged, is longer than mLimitWord, the
				// character before the cursor is removed and the text and cursor are set again.
				// Otherwise the counter shows mLimitWord minus the cursor position: a cursor at 20
				// shows 148.
				selectionStart = tvCommentsEditText.getSelectionStart();
				selectionEnd = tvCommentsEditText.getSelectionEnd();

				if (temp.length() > mLimitWord) {
					Toast.makeText(SendBuildHouseCommentsActivity.this, "字数不能超过" + mLimitWord + "个", Toast.LENGTH_SHORT).show();
					s.delete(selectionStart - 1, selectionEnd);
					int mselectionStart = selectionStart;
					tvCommentsEditText.setText(s);
					tvCommentsEditText.setSelection(mselectionStart);
				} else {
					tvNotice.setText(String.valueOf(mLimitWord - selectionStart));
				}
			}
		});
	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mIntent = getIntent();
		// A null intent gives "-1"; a missing extra gives null, which is then passed to
		// commentCommit.
		mBuildId = mIntent == null ? "-1" : mIntent.getStringExtra(BUILD_ID);
		LogUtil.i(TAG, "楼盘id：" + mBuildId);
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * Wraps the post in a loading dialog. doInBackground returns null on MessagingException and
	 * keeps its message in errorStr for onPostExecute.
	 */
	private class CommentTask extends AsyncTask<String, Void, Result> {
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result mResult = null;
			try {

				// Arguments are the comment text, null, the BUILDING comment type as a string, and
				// the building id.
				mResult = app.getApiManager().commentCommit(params[0], null, Config.CommentType.BUILDING.toString(), mBuildId);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return mResult;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissNewDialog();
			// Only result code "0" counts as success and closes the screen. A failure without an
			// exception message, such as a non-zero code, shows nothing.
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(SendBuildHouseCommentsActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (!StringUtil.isEmpty(errorStr)) {
				Toast.makeText(SendBuildHouseCommentsActivity.this, errorStr, Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
	}
}
