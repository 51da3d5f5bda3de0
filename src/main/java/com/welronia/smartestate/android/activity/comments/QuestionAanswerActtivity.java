/*
 * Lets the current user write a reply of at most 168 characters to a question or to another reply,
 * and post it. actionQWact packs the ids, the answer type and the name being replied to into the
 * Intent, and initData reads them back. initView shows "回复:" plus that name in the title bar, and
 * its TextWatcher trims over-long input and shows how many characters remain. Tapping the title
 * bar's right button starts SendQuestionTask, which calls writeQuestionReply in the background;
 * its result code decides whether the screen broadcasts an update and closes or only shows a
 * message. initView reads mNickName, so it needs initData to have run first.
 */
package com.welronia.smartestate.android.activity.comments;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.my.LoginActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.LoginPreference;
import com.welronia.smartestate.android.view.TitleBar;

// 问题回复
public class QuestionAanswerActtivity extends BasicAct {
	// QW= QuestionAanswerActtivity
	public static final String QUESTION_ID = "question_id";
	/**
	 * Intent extra keys; actionQWact writes the reply, @-user, answer type and name keys, and
	 * initData reads them back.
	 */
	public static final String REPLY_ID = "reply_id";
	public static final String ATUSER_ID = "atuser_id";
	public static final String ANSWER_TYPE = "answer_type";
	public static final String BUILD_ID = "build_id";
	public static final String REPLY_NAME = "reply_name";

	private String mQuestionId;
	private String mReplyId;
	private String mAtUserId;
	private String mPanswerType;
	private String mBuildId;
	private String mNickName;

	/**
	 * Maximum length of the reply; the TextWatcher trims input beyond it and counts down from it.
	 */
	private int mLimitWord = 168;

	private EditText tvCommentsEditText;
	private TextView tvNotice;

	private SendQuestionTask mSendQuestionTask;

	private static final String TAG = QuestionAanswerActtivity.class
			.getSimpleName();

	private User mUser;

	/**
	 * The extras written here must use the same keys that initData reads back.
	 */
	public static void actionQWact(Context context, String pQuestionId,
			String pReplyId, String pAtUserId, String pAnswerType,
			String nReplyName) {
		Intent mIntent = new Intent(context, QuestionAanswerActtivity.class);
		mIntent.putExtra(QUESTION_ID, pQuestionId);
		mIntent.putExtra(REPLY_ID, pReplyId);
		mIntent.putExtra(ATUSER_ID, pAtUserId);
		mIntent.putExtra(ANSWER_TYPE, pAnswerType);
		mIntent.putExtra(REPLY_NAME, nReplyName);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle state) {
		super.onCreate(state);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			// Reads the user from app on each tap, replacing the value that initView loaded from
			// LoginPreference; with no user it opens LoginActivity instead of sending.
			mUser = app.getmUser();
			if (mUser != null) {
				// An empty reply is rejected with a toast before any request is made.
				if (tvCommentsEditText.getText().length() == 0) {
					Toast.makeText(QuestionAanswerActtivity.this, "发布内容不能为空", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				String messageEdit = tvCommentsEditText.getText().toString();
				sendAndswer(mQuestionId, mReplyId, messageEdit, mAtUserId,
						mPanswerType);
			} else {

				LoginActivity.startAction(QuestionAanswerActtivity.this);
			}
			break;
		case R.id.title_left:
		case R.id.title_img_left:
			finish();
			break;

		}
	}

	@Override
	protected void initView() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.send_build_house_comments_layout);
		initSystemBar();
		mUser = LoginPreference.getInstance(this)
				.getCurrentUser();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setLeftText("回复:" + mNickName);
		mTitleBar.setRightText("发布");
		mTitleBar.setTitle("");

		tvCommentsEditText = (EditText) findViewById(R.id.building_comments_edit);
		tvCommentsEditText.setHint("");
		tvNotice = (TextView) findViewById(R.id.building_comments_count_notice);
		// 添加文本变化事件
		tvCommentsEditText.addTextChangedListener(new TextWatcher() {
			private int selectionStart;
			private int selectionEnd;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = tvCommentsEditText.getSelectionStart();
				selectionEnd = tvCommentsEditText.getSelectionEnd();
				// Over the limit, removes the excess characters before the cursor up to the selection end.
				// Example: limit 168, cursor at 169 deletes range 168 to 169.
				if (temp.length() > mLimitWord) {
					Toast.makeText(QuestionAanswerActtivity.this, "字数不能超过"+mLimitWord+"个",
							Toast.LENGTH_SHORT).show();
					int excess = temp.length() - mLimitWord;
					int tempSelection = selectionStart - excess;
					s.delete(tempSelection, selectionEnd);
					// The trimmed Editable is set back on the field, and the cursor is placed
					// where the removed characters began.
					tvCommentsEditText.setText(s);
					tvCommentsEditText.setSelection(tempSelection);
				}else
				tvNotice.setText(String.valueOf(mLimitWord - selectionStart));
			}
		});

	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// mIntent is a field inherited from BasicAct; any extra missing from the Intent is read as
		// null.
		mIntent = getIntent();
		if (mIntent != null) {
			mQuestionId = mIntent.getStringExtra(QUESTION_ID);
			mReplyId = mIntent.getStringExtra(REPLY_ID);
			mAtUserId = mIntent.getStringExtra(ATUSER_ID);
			mPanswerType = mIntent.getStringExtra(ANSWER_TYPE);
			mNickName = mIntent.getStringExtra(REPLY_NAME);
		}
	}

	public void sendAndswer(String questionId, String replyId, String content,
			String atUserId, String answerType) {
		// The loading dialog opened here is closed in SendQuestionTask.onPostExecute through
		// dismissNewDialog.
		showLoadingDialog("提交中...");
		mSendQuestionTask = (SendQuestionTask) new SendQuestionTask().execute(
				questionId, replyId, content, atUserId, answerType);
	}

	private class SendQuestionTask extends
			AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
		/**
		 * Holds the MessagingException message from doInBackground; onPostExecute shows it when
		 * the result is null.
		 */
		String loginStr = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(String... params) {
			// The order of the parameters must match the order of the arguments in sendAndswer's
			// execute call.
			String questionId = params[0];
			String replyId = params[1];
			String content = params[2];
			String atUserId = params[3];
			String answerType = params[4];
			com.welronia.smartestate.android.data.dto.Result result = null;
			try {
				result = app
						.getApiManager()
						.writeQuestionReply(questionId, replyId, content,
								atUserId, answerType);
			} catch (MessagingException e1) {
				loginStr = e1.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(com.welronia.smartestate.android.data.dto.Result result) {
			dismissNewDialog();
			if (result != null) {
				// Result code "0" means success: the keyboard is hidden, other screens are told
				// through a broadcast, and the activity closes.
				if ("0".equals(result.getResultCode())) {
					Toast.makeText(QuestionAanswerActtivity.this, "回复成功!",
							Toast.LENGTH_LONG).show();
					InputMethodManager imm = (InputMethodManager) QuestionAanswerActtivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								tvCommentsEditText.getApplicationWindowToken(),
								0);
					}
					// Receivers of this action can refresh their answer data after a reply has
					// been posted.
					sendBroadcast(new Intent(
							"com.welronia.smartestate.android.ACTION_UPDATE_ANSWER_INFO"));
					finish();
				}
				// Result code "-1" keeps the screen open and shows the server's resultInfo text;
				// any other code does nothing.
				if ("-1".equals(result.getResultCode())) {
					Toast.makeText(QuestionAanswerActtivity.this,
							result.getResultInfo(), Toast.LENGTH_LONG).show();
				}
			} else {
				// A null result comes from the caught exception, so its message is shown instead.
				Toast.makeText(QuestionAanswerActtivity.this, loginStr,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	/**
	 * 取消AsyncTask
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a send that is still pending when the activity is destroyed.
		if (mSendQuestionTask != null) {
			cancelAsyncTask(mSendQuestionTask);
		}

	}

}
