/*
 * A feedback form that takes a phone number and a message, checks them, and sends them to the
 * server. actionToSuggestCallAct packs the previous feedback count, nickname and phone into the
 * intent, and initData reads them back. A TextWatcher keeps the message within 168 characters and
 * shows a counter. On submit, SubmitFeedBack shows a loading dialog and calls the API off the UI
 * thread. When the result code is "0", it stores the new feedback count under the device ID and
 * closes the screen.
 */
package com.welronia.smartestate.android.setting;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.ConfigPreference;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

public class SuggestCallbackActivity extends BasicAct {
	private static final String TAG = SuggestCallbackActivity.class
			.getSimpleName();
	public static final String CALL_BACK_TIMES = "CALL_BACK_TIMES";
	public static final String CALL_BACK_PHONE = "CALL_BACK_PHONE";
	public static final String CALL_BACK_NAME = "CALL_BACK_NAME";
	public static final String BUILD_ID = "build_id";

	private ImageView backImg;
	private TextView tv_pub;
	private EditText tvCommentsEditText;
	private EditText etUserPhone;
	private TextView tvNotice;

	private SubmitFeedBack commentTask;

	/**
	 * onClick checks the same 168 as a literal, so the two limits must change together.
	 */
	private int mLimitWord = 168;
	/**
	 * This is the number of earlier submissions; a successful send stores this plus one.
	 */
	private int mCurrentCount = 0;
	private User mUser;
	private String mNickName;
	private String mPhone;
	private String mBuildId;

	public static void actionToSuggestCallAct(Context context, int currentCount,
			String nickName, String phone) {
		Intent mIntent = new Intent(context, SuggestCallbackActivity.class);
		mIntent.putExtra(CALL_BACK_TIMES, currentCount);
		mIntent.putExtra(CALL_BACK_NAME, nickName);
		mIntent.putExtra(CALL_BACK_PHONE, phone);
		context.startActivity(mIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initView() {
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.send_suggest_callback_comments_layout);
		initSystemBar();

		backImg = (ImageView) findViewById(R.id.common_back);
		tv_pub = (TextView) findViewById(R.id.pub_content);
		tvCommentsEditText = (EditText) findViewById(R.id.building_comments_edit);
		etUserPhone = (EditText) findViewById(R.id.building_user_phone);
		tvNotice = (TextView) findViewById(R.id.building_comments_count_notice);
		tvCommentsEditText.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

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
				// When the text goes past the limit, the character before the cursor is removed
				// and the cursor is put back. For example, typing the 169th character at the end
				// deletes the range 168..169, leaving 168 characters. setText then runs this
				// watcher again, now under the limit, so the counter refreshes.
				if (temp.length() > mLimitWord) {
					Toast.makeText(SuggestCallbackActivity.this, "字数不能超过168个", Toast.LENGTH_SHORT)
							.show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					tvCommentsEditText.setText(s);
					tvCommentsEditText.setSelection(tempSelection);
				} else {
					// The counter is the limit minus the cursor position: a cursor at 20 shows
					// "148".
					tvNotice.setText(String.valueOf(mLimitWord
							- selectionStart));
				}
			}
		});

	}

	@Override
	protected void initListener() {
		backImg.setOnClickListener(this);
		tv_pub.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// A missing extra leaves the count at 0 and the name and phone at null.
		mIntent = getIntent();
		if (mIntent != null) {
			mCurrentCount = mIntent.getIntExtra(CALL_BACK_TIMES, 0);
			mNickName = mIntent.getStringExtra(CALL_BACK_NAME);
			mPhone = mIntent.getStringExtra(CALL_BACK_PHONE);
		}
	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_back:
			finish();
			break;
		case R.id.pub_content:
			// The phone is checked first. An invalid number shows a toast and stops without a
			// request, and a valid one replaces the phone passed in the intent.
			String phone = etUserPhone.getText().toString().trim();
			if (StringUtil.isMobileNO(phone)) {
				mPhone = phone;
			}else{
				ToastTools.show(this, "请输入正确的电话号码", -1);
				return;
			}
			String messageEdit = tvCommentsEditText.getText().toString().trim();
			// Length is measured after trimming, with 5 to 168 allowed inclusive, so "abcd" is
			// rejected.
			if (messageEdit.length() < 5 || messageEdit.length() > 168) {
				ToastTools.show(this, "反馈内容只能在5~168个字符", -1);
				return;
			}
			// The argument order (nickname, phone, message) must match params[0..2] in
			// doInBackground.
			commentTask = (SubmitFeedBack) new SubmitFeedBack().execute(
					mNickName, mPhone, messageEdit);
			break;
		default:
			break;
		}

	}

	private class SubmitFeedBack extends
			AsyncTask<String, Void, com.welronia.smartestate.android.data.dto.Result> {
		/**
		 * This is set only when the request throws, and onPostExecute shows it as the failure
		 * message.
		 */
		String errorStr;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("");
		}

		@Override
		protected com.welronia.smartestate.android.data.dto.Result doInBackground(
				String... params) {
			com.welronia.smartestate.android.data.dto.Result result = null;
			try {
				result = app.getApiManager().submitFeedBack(params[0],
						params[1], params[2]);
			} catch (MessagingException e) {
				errorStr = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(
				com.welronia.smartestate.android.data.dto.Result result) {
			// The dialog is dismissed before branching, so it closes on failure as well as on
			// success.
			dismissNewDialog();
			// The stored value is the current date, then "_", then the new count: with
			// mCurrentCount 2 it ends in "_3". A non-null result with any other code and no
			// exception shows nothing, and the screen stays open.
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(SuggestCallbackActivity.this, "反馈成功", Toast.LENGTH_SHORT).show();
				ConfigPreference.getInstance(SuggestCallbackActivity.this)
						.updateSuggestCallBackTimes(
								AndroidUtil
										.getDeviceId(SuggestCallbackActivity.this),
								StringUtil.getCurrentDate2() + "_"
										+ (mCurrentCount + 1)); // 记录反馈次数
				SuggestCallbackActivity.this.finish();
			} else if (!StringUtil.isEmpty(errorStr)) {
				Toast.makeText(SuggestCallbackActivity.this, errorStr, Toast.LENGTH_SHORT)
						.show();
			}

			super.onPostExecute(result);
		}
	}

}
