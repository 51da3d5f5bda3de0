/*
 * Polls the server for the number of new question messages while a user is logged in and
 * broadcasts any positive count to the rest of the app. Onstartsevice stores the calling activity
 * and an ApiManager in static fields, then starts the service. onCreate starts a Timer whose task
 * launches a DialogNumberTask on every tick. That task fetches the count on a background thread,
 * and on the UI thread passes it through mHandler, which wraps it in a broadcast intent. The timer
 * keeps running until onDestroy cancels it.
 */
package com.welronia.smartestate.android.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.welronia.smartestate.android.api.ApiManager;
import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.dto.QuestionNumberMessageDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.RejectedExecutionException;

public class NewsInfoService extends Service {
	public static final String DIALOG_NUM_TAG_STRING = "DIALOG_NUM_TAG_STRING";
	public List<Message> msglist = new ArrayList<Message>();
	private static final int DILAOG_NUM_HANDLER = 0x01;
	private static final String TAG = "NewsInfoService";

	private String mReceiverAction = "com.welronia.smartestate.android.provider.NewsInfoService";

	private HouseApplication mApplication;

	private User user;
	private Intent mIntent;

	private final static int TIME_INTERVAL = 60 * 1000;

	private Timer timer;
	private static final int interval = 3 * 60 * 1000;

	private DialogNumberTask mDialogNumberTask;

	private static ApiManager mApiManager;
	private static Activity mcontext;

	public NewsInfoService() {

	}

	/**
	 * Built when the service is created, so this Handler runs on the main thread, and the
	 * broadcast is sent from there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DILAOG_NUM_HANDLER:
				mIntent = new Intent("com.welronia.smartestate.intent.INTENT_ACTION_MORE_NUMS");
				// The count travels as a string, so receivers must read the DIALOG_NUM_TAG_STRING
				// extra as a String and not as an int.
				mIntent.putExtra(DIALOG_NUM_TAG_STRING, msg.obj.toString());
				sendBroadcast(mIntent);
			
				break;

			}
		};
	};

	/**
	 * Calling this again while the service runs does not re-run onCreate, so only one polling
	 * timer is ever started.
	 */
	public static void Onstartsevice(Activity context) {
		mcontext = context;
		Intent in = new Intent(context, NewsInfoService.class);
		mApiManager = ApiManager.getDefaultApiManager(context);
		context.startService(in);
	}

	@Override
	public void onCreate() {
		IntentFilter filter = new IntentFilter();
		mApplication = (HouseApplication) getApplication();
		filter.addAction(mReceiverAction);
		startTimerTask();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		// Cancelling stops future ticks only; a DialogNumberTask already started still finishes
		// and may broadcast once more.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	private void startTimerTask() {
		timer = new Timer();
		// The first poll runs after 1 s, then one runs every 5 s, counted from the previous run,
		// on the Timer's own thread.
		timer.schedule(new GetNewAskCountTimerTask(), 1000, 5000);

	}

	public class GetNewAskCountTimerTask extends TimerTask {

		public GetNewAskCountTimerTask() {

		}

		@Override
		public void run() {
			// With no logged-in user this tick does nothing, but the timer keeps firing, so
			// polling resumes after login.
			if (mApplication.getmUser() != null) {
				try {		
					mDialogNumberTask = (DialogNumberTask) new DialogNumberTask()
							.execute();
				} catch (RejectedExecutionException e) {
					LogUtil.e(TAG, "Thread pool overflow");
				}
			}
		}
	}

	//获取新消息数目
	private class DialogNumberTask extends
			AsyncTask<String, Void, QuestionNumberMessageDTO> {

		@Override
		protected QuestionNumberMessageDTO doInBackground(String... params) {
			QuestionNumberMessageDTO result = null;
			try {
				result = mApplication.getApiManager()
						.getQuestionMsgNumber();
			} catch (MessagingException e) {

			}
			return result;
		}

		@Override
		protected void onPostExecute(QuestionNumberMessageDTO result) {
			QuestionNumberMessageDTO mQuestionNumberMessageDTO;
			if (result != null) {
				mQuestionNumberMessageDTO = result;
				LogUtil.i(TAG, "新消息数目: " + result.getInfo());
				String questionNumber = mQuestionNumberMessageDTO.getInfo();
				// Only counts above zero are sent on: for example, info "3" broadcasts "3", while
				// "0" sends nothing.
				if(Integer.valueOf(questionNumber)>0)
				{
				Message msg = Message.obtain();
				msg.obj = result
						.getInfo();
				msg.what = DILAOG_NUM_HANDLER;
				mHandler.sendMessage(msg);
				}
			}
		}

	}

}
