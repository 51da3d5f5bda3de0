/*
 * Gives every older screen the same setup and teardown. onCreate adds the activity to the
 * application's ActivityTask list and registers the close receiver before the subclass hooks run,
 * and onDestroy undoes both, hides the loading dialog and drops pending handler messages. One
 * ProgressDialog is created lazily and reused by every showDialog variant, and dismissDialog and
 * dismissNewDialog hide it. The list-paging fields are only stored here; subclasses read and write
 * them.
 */
package com.welronia.smartestate.android.base;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.view.TitleBar;

/**
 * Base of the OLD screens. onCreate runs initData, initView and initListener in that order;
 * messages sent to mHandler arrive in onHandleMessage on the main thread. The screen closes when
 * the server ends the session (broadcast "BaseAct.CloseActivity").
 */
public abstract class BasicAct extends FragmentActivity implements View.OnClickListener {

	/**
	 * Any component that broadcasts this action finishes every BasicAct that is still registered.
	 */
	public static final String ACTION_CLOSE_ACTIVITY = "BaseAct.CloseActivity";

	protected Context ctx;
	protected HouseApplication app;
	protected Intent mIntent;
	protected Handler mHandler;
	/** The screen's title bar, looked up by the subclass in initView. */
	protected TitleBar mTitleBar;
	private ProgressDialog mLoadingDialog;
	/** True once a list screen has shown rows from the cache (it then skips its first-page loading state). */
	protected boolean hasCache;
	/** Whether the list screen has a page after the one it shows. */
	protected boolean mHasMorePage;
	/** Position of the page-loading view among the screen's views, for screens that show one. */
	protected int mPageLoadingViewIndex;

	private final BroadcastReceiver mCloseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		// The manifest must name HouseApplication as the application class, or this cast throws
		// ClassCastException.
		app = (HouseApplication) getApplication();
		mIntent = getIntent();
		// The handler is bound to the main looper, so messages sent from worker threads run on the
		// UI thread. It is created before the init hooks, so initData may already post to it.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onHandleMessage(msg);
			}
		};
		// exitAllActivity walks this list, and onDestroy removes the entry again.
		app.ActivityTask.add(this);
		registerReceiver(mCloseReceiver, new IntentFilter(ACTION_CLOSE_ACTIVITY));
		initData();
		initView();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// This must pair with the registration in onCreate, because unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(mCloseReceiver);
		app.ActivityTask.remove(this);
		dismissNewDialog();
		// A null token removes every pending message and callback, so onHandleMessage never runs
		// after the screen is destroyed.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	protected abstract void initView();

	protected abstract void initListener();

	protected abstract void initData();

	/**
	 * Every subclass must implement this, but this class never calls it, so the meaning of flag is
	 * set by whoever calls it.
	 */
	protected abstract void refreshData(int flag);

	/** Messages sent to mHandler; nothing by default. */
	protected void onHandleMessage(Message msg) {
	}

	/**
	 * Left empty so that this can be passed to setOnClickListener, and subclasses override it only
	 * when they do that.
	 */
	@Override
	public void onClick(View v) {
	}

	/** Colours the status bar with the app's primary colour. */
	protected void initSystemBar() {
		// setStatusBarColor exists from API 21; older devices keep their default bar colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
		}
	}

	/** Shows a modal loading dialog with the message. */
	public void showLoadingDialog(String message) {
		// Showing a dialog on a finishing activity can throw a BadTokenException, so the call is
		// ignored.
		if (isFinishing()) {
			return;
		}
		// The dialog is made once and reused, and only the message changes per call. A touch
		// outside does not close it, but the back key still can.
		if (mLoadingDialog == null) {
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCanceledOnTouchOutside(false);
		}
		mLoadingDialog.setMessage(message);
		mLoadingDialog.show();
	}

	public void dismissNewDialog() {
		// This can be called when no dialog was ever created or after it has already been hidden.
		if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}

	public void showDialog() {
		showLoadingDialog("加载中...");
	}

	public void showDialog(String message) {
		showLoadingDialog(message);
	}

	public void dismissDialog() {
		dismissNewDialog();
	}

	public void setHasCache(boolean hasCache) {
		this.hasCache = hasCache;
	}

	/** Inflates the layout without a parent (list rows). */
	public View inflate(int layoutId) {
		return LayoutInflater.from(this).inflate(layoutId, null);
	}

	/** Cancels the task if it is still running (null or finished: nothing). */
	protected void cancelAsyncTask(AsyncTask<?, ?, ?> task) {
		// cancel(true) interrupts a running worker thread, and a task still pending never starts.
		if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
			task.cancel(true);
		}
	}
}
