/*
 * Shows the splash screen while a background thread asks the API manager for update information,
 * then posts LOADED or ERROR to the activity's handler no sooner than two seconds after start.
 * onHandleMessage either moves straight on to the entry screen or, when update data came back,
 * shows a dialog that has to be answered with a button. initData must already have stored the
 * preference before JumpTonNextPage reads it.
 */
package com.welronia.smartestate.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;
import android.view.View;

import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.UpdateDto;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.ConfigPreference;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;

/**
 * 启动容器
 */
public class SplashActivity extends BasicAct {

	/**
	 * Written by the background thread in initView and read by the handler once LOADED arrives;
	 * null means there is no update to offer.
	 */
	private UpdateDto mDto;
	private ConfigPreference mPreference;
	private long starttime;


	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		case LOADED:
			if (this.mDto == null) {
				JumpTonNextPage();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
				builder.setTitle("发现新版本");
				builder.setMessage(mDto.info.description);
				builder.setPositiveButton("更新",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// The entry screen is started first, then the download URL is
								// opened in a viewer, and the splash finishes; if any step throws,
								// the error is only logged and finish is skipped.
								try {
									EntryActivity.actionToEntryActivity(ctx);
									Intent intent = new Intent(
											Intent.ACTION_VIEW,
											Uri.parse(mDto.info.url));
									ctx.startActivity(intent);
									finish();
								} catch (Exception e) {
									LogUtil.e("BasicAct", "格式错误的下载地址!!!!");
								}
							}
						});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Only the exact string "true" forces the app to exit; any other value,
						// including null, lets the user continue without updating.
						if ("true".equals(mDto.info.enforcement)) {
							app.exitAllActivity();
						} else {
							JumpTonNextPage();
						}
					}
				});
				AlertDialog alertDialog = builder.create();
				// Neither back nor a tap outside closes the dialog, so one of the two buttons
				// always decides the path.
				alertDialog.setCancelable(false);
				alertDialog.setCanceledOnTouchOutside(false);
				alertDialog.show();
			}
			break;
		case ERROR:
			EntryActivity.actionToEntryActivity(ctx);
			finish();
			break;
		}
	}
	
	/**
	 * web端启动安装新版本的apk
	 * @param url
	 */
	public void fromWebTOinstallApk(String url){
		Uri uri = Uri.parse(url);
		Intent downloadIntent = new Intent(Intent.ACTION_VIEW,uri);
		startActivity(downloadIntent);
	}
	
	private void JumpTonNextPage(){
			if(mPreference.isFiristLauncApp()){
				EntryActivity.actionToEntryActivity(this);
				mPreference.updateLauncherState(false);
			}else{
				EntryActivity.actionToEntryActivity(ctx);  //进入主APP界面
			}
		finish();
	}
	

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		setContentView(R.layout.splash_activity);
		initSystemBar();

		starttime = System.currentTimeMillis();

		new Thread() {
			@Override
			public void run() {
				try {
					mDto = app.getApiManager().update();
					long endtime = System.currentTimeMillis();
					long exectime = endtime - starttime;
					// Pads the splash to two seconds: if the update call took 500 ms, the thread
					// sleeps 1500 ms; past 2000 ms it posts at once.
					if (exectime < 2000) {
						try {
							Thread.sleep(2000 - exectime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(LOADED);
				} catch (MessagingException e) {
					long endtime = System.currentTimeMillis();
					long exectime = endtime - starttime;
					if (exectime < 2000) {
						try {
							Thread.sleep(2000 - exectime);
						} catch (InterruptedException e1) {
							e1.printStackTrace();
						}
					}
					mHandler.sendEmptyMessage(ERROR);
					e.printStackTrace();
				}
			}
		}.start();
	}


	public static final int LOADED = 0x2000;
	private static final int ERROR = 0x2001;

	@Override
	protected void initListener() {

	}

	@Override
	protected void initData() {
		mPreference = ConfigPreference.getInstance(this);
		// On first launch a call-back record keyed by the device id is stored, with the current
		// date plus "_0" as its value.
		if(mPreference.isFiristLauncApp()){
			mPreference.updateSuggestCallBackTimes(AndroidUtil.getDeviceId(this), StringUtil.getCurrentDate2()+"_"+"0");
		}
	}

	@Override
	protected void refreshData(int flag) {
		
	}

}
