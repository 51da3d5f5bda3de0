/*
 * Provides a composer for publishing a question, optionally tagged with one building chosen
 * through the system search dialog. When launched through actionDialogicalSendAct, the intent
 * carries the FLOOR_DIALOG action, so onCreate does not run a search. Search results arrive later
 * as a new intent, and doSearchQuery appends the query in red and records it in searchName. A text
 * watcher caps the length and updates the remaining-character counter. On send, the "@" tag is cut
 * from the text, and PublishQuestionTask posts the text with searchName and the city area. On
 * success it returns result code 1 to the caller.
 */
package com.welronia.smartestate.android.activity.comments;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.Result;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.view.TitleBar;

public class DialogicalSendAct extends BasicAct implements View.OnClickListener {

	/**
	 * Marks intents from this class's own launcher so onCreate can tell them apart from
	 * search-result intents.
	 */
	private static final String FLOOR_DIALOG = "com.welronia.smartestate.dialog.floor";

	private EditText mMessageEditText;
	private TextView mWordTxt;
	private ImageView mImageView;
	/**
	 * Maximum characters allowed in the message and the starting value of the remaining counter.
	 */
	private int mLimitWord = 168;
	String name = "加载中";

	private String searchName = "";

	private PublishQuestionTask mPublishQuestionTask;

	public static void actionDialogicalSendAct(Activity context) {
		Intent intent = new Intent(context, DialogicalSendAct.class);
		intent.setAction(FLOOR_DIALOG);
		context.startActivityForResult(intent, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_send_act);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		mTitleBar = (TitleBar) findViewById(R.id.title);
		mTitleBar.setOnClickListener(this);
		mMessageEditText = (EditText) findViewById(R.id.question_send_edit);
		mWordTxt = (TextView) findViewById(R.id.question_send_word);
		mImageView = (ImageView) findViewById(R.id.question_send_choice);
		mImageView.setOnClickListener(this);
		mMessageEditText.addTextChangedListener(new TextWatcher() {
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
				// This stores a reference to the field's text, not a copy, so afterTextChanged
				// checks its length after the edit.
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = mMessageEditText.getSelectionStart();
				selectionEnd = mMessageEditText.getSelectionEnd();
				// When the text exceeds the limit, the character just before the cursor is deleted
				// and the cursor is put back at its old offset.
				if (temp.length() > mLimitWord) {
					Toast.makeText(DialogicalSendAct.this,
							"字数不能超过" + mLimitWord + "个", Toast.LENGTH_SHORT)
							.show();
					s.delete(selectionStart - 1, selectionEnd);
					int tempSelection = selectionStart;
					mMessageEditText.setText(s);
					mMessageEditText.setSelection(tempSelection);
				} else {
					// The counter is based on cursor position rather than total length; with the
					// cursor at 10 it shows 158.
					mWordTxt.setText(String.valueOf(mLimitWord
							- selectionStart));
				}
			}
		});

		// Places the cursor at the end of any initial text.
		Editable etable = mMessageEditText.getText();
		Selection.setSelection(etable, etable.length());

		// Only a search-result intent, which lacks FLOOR_DIALOG, is treated as a query to insert.
		if (!getIntent().getAction().equals(FLOOR_DIALOG)) {
			doSearchQuery();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelAsyncTask(mPublishQuestionTask);

	}

	@Override
	protected void onNewIntent(Intent intent) {
		// The intent is replaced first because doSearchQuery reads the query from getIntent().
		setIntent(intent);
		doSearchQuery();
	}

	public SpannableString setSpannableString(CharSequence source) {
		SpannableString spannable = new SpannableString(source);
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Exclusive-exclusive bounds keep text typed right before or after the tag from turning
		// red.
		spannable.setSpan(span, 0, source.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannable;
	}

	private void doSearchQuery() {
		// 处理搜索
		final String query = getIntent().getStringExtra(SearchManager.QUERY);
		mMessageEditText.append(setSpannableString(query));
		// The first character is dropped and the rest trimmed; a query of "#Park " gives "Park".
		searchName = query.substring(1).trim();
		Editable etable = mMessageEditText.getText();
		Selection.setSelection(etable, etable.length());
	}

	@Override
	public boolean onSearchRequested() {
		// This opens the search UI with no initial query and no global search; the result comes
		// back through onNewIntent.
		startSearch("", false, null, false);
		return true;
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void refreshData(int reloadType) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right:
			if (mMessageEditText.getText().length() == 0) {
				Toast.makeText(this, "发布内容不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			String messageEdit = mMessageEditText.getText().toString();
			// The tag is removed from the "@" up to but not including the first following space.
			// For example, "Hi @Park see" becomes "Hi " plus " see". If no space follows,
			// everything from the "@" on is dropped.
			if (messageEdit.contains("@")) {
				int startIndex = messageEdit.indexOf("@");
				String startMessage = messageEdit.substring(0, startIndex);
				messageEdit = messageEdit.substring(startIndex);
				String endMessage = "";
				if (messageEdit.contains(" ")) {
					int endIndex = messageEdit.indexOf(" ");
					endMessage = messageEdit.substring(endIndex);
				}
				messageEdit = startMessage + endMessage;
			}
			// The building name travels separately as searchName, so it is not lost when the tag
			// is cut from the text.
			mPublishQuestionTask = (PublishQuestionTask) new PublishQuestionTask()
					.execute(messageEdit, searchName,
							HouseApplication.mCurrentCityArea);
			break;
		case R.id.title_left:
			finish();
			break;
		case R.id.question_send_choice:
			// Any "@" already in the text blocks opening another search, allowing at most one tag.
			if (!isChoiceBuild()) {
				onSearchRequested();
			} else {
				Toast.makeText(this, "只能@一个楼盘", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}

	}

	private boolean isChoiceBuild() {
		return mMessageEditText.getText().toString().contains("@");
	}

	private class PublishQuestionTask extends AsyncTask<String, Void, Result> {
		String loginStr = "";

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showLoadingDialog("发布中...");
		}

		@Override
		protected Result doInBackground(String... params) {
			Result result = null;
			String content = params[0];
			String buildId = params[1];
			String city = params[2];
			// Hides the soft keyboard before the network request.
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(mMessageEditText.getWindowToken(), 0);
			try {
				result = app.getApiManager().PublishQuestion(content, buildId,
						city);
			} catch (MessagingException e) {
				// The exception message is kept so onPostExecute can show it; if the call returns
				// normally with a non-zero code, this stays empty.
				loginStr = e.getMessage();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Result result) {
			dismissNewDialog();
			// Only a non-null result with code "0" counts as success. That path sets result code 1
			// with the current intent and closes the screen; every other outcome shows loginStr
			// and keeps the screen open.
			if (result != null && "0".equals(result.getResultCode())) {
				Toast.makeText(DialogicalSendAct.this, "发布成功!",
						Toast.LENGTH_LONG).show();
				DialogicalSendAct.this.setResult(1, DialogicalSendAct.this
						.getIntent());
				DialogicalSendAct.this.finish();
			} else {
				Toast.makeText(DialogicalSendAct.this, loginStr,
						Toast.LENGTH_LONG).show();
			}
		}
	}

}
