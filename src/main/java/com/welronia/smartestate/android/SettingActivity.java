/*
 * Runs the settings screen, whose rows open the about page, check for an update, or open the
 * feedback form, and whose label shows the app version. The update check calls the API on a worker
 * thread, stores the result in mDto and posts UPDATE_SUCCESS or UPDATE_FAIL to mHandler.
 * onHandleMessage then shows a toast or an update dialog built from mDto. Feedback is limited per
 * device and per day by a preference string of the form date_count. The back key closes the side
 * drawer if it is open; otherwise two presses within 2000 ms exit every activity.
 */
package com.welronia.smartestate.android;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.UpdateDto;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.preference.ConfigPreference;
import com.welronia.smartestate.android.setting.AboutActivity;
import com.welronia.smartestate.android.setting.SuggestCallbackActivity;
import com.welronia.smartestate.android.utils.AndroidUtil;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.utils.ToastTools;

public class SettingActivity extends BasicAct{
	private RelativeLayout aboutSmartHouse;
	private RelativeLayout checkUpdate;
	private RelativeLayout userSuggestion;
	private TextView mVersion;
    private UpdateDto mDto;
    private ImageButton btnMenu;
	/**
	 * Message codes that the update thread sends to mHandler and that onHandleMessage switches on.
	 */
	public static final int UPDATE_SUCCESS = 8192;
	public static final int UPDATE_FAIL = 8193;
	

	@Override
	protected void onHandleMessage(Message msg) {
			switch (msg.what) {
		        case UPDATE_SUCCESS:
		            // A null result from update() is read as "no newer version", so only a toast
		            // is shown.
		            if(mDto == null){
		            	ToastTools.show(this, "当前已经是最新版本", -1);
		            }else{
		                final AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
		                builder.setTitle("发现新版本");
		                builder.setMessage(mDto.info.description);
		                builder.setPositiveButton("更新",new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mDto.info.url));
		                        ctx.startActivity(intent);
		                    }
		                });
		                builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
		                    @Override
		                    public void onClick(DialogInterface dialog, int which) {
		                        // Only the exact string "true" counts: with it, declining the
		                        // update exits every activity, so the app cannot go on running
		                        // without updating.
		                        if ("true".equals(mDto.info.enforcement)) {
		                            app.exitAllActivity();
		                        }
		                    }
		                });
		                builder.show();
		            }
		            // dismissNewDialog runs on both the success path and the failure path.
		            dismissNewDialog();
		            break;
		        case UPDATE_FAIL:
		        	ToastTools.show(this, "检查更新失败，请稍后重试", -1);
		        	dismissNewDialog();
		            break;
		        }
		super.onHandleMessage(msg);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_icon:
			EntryActivity.getDrawerLayout().openDrawer(Gravity.LEFT);
			break;
		case R.id.about_smarthouse:
			startActivity(new Intent(this,AboutActivity.class));
			break;
		case R.id.check_update:
			// The API call runs off the UI thread, and only a message code goes back, so the toast
			// and the dialog are built in onHandleMessage and read the stored mDto there.
			new Thread(){
                @Override
                public void run() {
                    try {
                        mDto = app.getApiManager().update();
                        mHandler.sendEmptyMessage(UPDATE_SUCCESS);
                    } catch (MessagingException e) {
                        mHandler.sendEmptyMessage(UPDATE_FAIL);
                        e.printStackTrace();
                    }
                }
                
            }.start();
			
			break;
		case R.id.user_suggestion:
			// The count is stored per device id, as a date and a count joined by an underscore.
			String callData = ConfigPreference.getInstance(this).getSuggestCallBackTimes(AndroidUtil.getDeviceId(this));
			if(!(StringUtil.isEmpty(callData))){
				// stored as "<date>_<count>"
				String[] tempArray = callData.split("_");
				// Today's date with count "2" opens the form with currentCount 2; count "3" shows
				// the limit toast; an older date opens the form with 0; a count that cannot be
				// parsed is taken as 0.
				if(tempArray.length == 2){
					if(tempArray[0].equals(StringUtil.getCurrentDate2())){
						int currentCount = 0;
						try{
							currentCount = Integer.parseInt(tempArray[1]);
						}catch(Exception e){
							currentCount = 0;
							LogUtil.e("BasicAct", "获取反馈次数有误！");
						}
						if(currentCount >=3 ){
							ToastTools.show(this, "每日反馈次数不能超过3次", -1);
						}else{
							SuggestCallbackActivity.actionToSuggestCallAct(this,currentCount,"","");
						}
					}else{
						SuggestCallbackActivity.actionToSuggestCallAct(this,0,"","");
					}
				}
			}
			
			break;
		}
	}

	@Override
	protected void initView() {
		setContentView(R.layout.user_settings);
		aboutSmartHouse = (RelativeLayout)findViewById(R.id.about_smarthouse);
		userSuggestion = (RelativeLayout)findViewById(R.id.user_suggestion);
		checkUpdate = (RelativeLayout)findViewById(R.id.check_update);
		btnMenu = (ImageButton)findViewById(R.id.menu_icon);
		mVersion = (TextView) findViewById(R.id.app_version_text);
		PackageInfo pi;
		try {
			pi = app.getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// The versionCode suffix is added only when logging is not CLOSE; if the package
			// lookup throws, the label is left unset.
			if (LogUtil.print_switch == LogUtil.CLOSE){
				mVersion.setText(getString(R.string.app_name) + AndroidUtil.getAppVersion(this));
			}else{
				mVersion.setText(getString(R.string.app_name) + AndroidUtil.getAppVersion(this) + "  build "+ pi.versionCode);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void refreshData(int flag) {

	}

	@Override
	protected void initListener() {
		aboutSmartHouse.setOnClickListener(this);
		userSuggestion.setOnClickListener(this);
		checkUpdate.setOnClickListener(this);
		btnMenu.setOnClickListener(this);
	}

	/**
	 * Starts at 0, so the first back press always finds more than 2000 ms elapsed and only shows
	 * the toast.
	 */
	private long exitTime;
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean isSuper = true;
		// The back key always returns true, so the press is consumed here; only other keys go on
		// to BasicAct.
		if (keyCode == KeyEvent.KEYCODE_BACK) { 
			if(EntryActivity.getDrawerLayout().isDrawerOpen(Gravity.LEFT)){
				EntryActivity.getDrawerLayout().closeDrawer(Gravity.LEFT);
			}else{
				if ((System.currentTimeMillis() - exitTime) > 2000) {
					Toast.makeText(this,	"再点一次退出程序!", Toast.LENGTH_SHORT).show();
					exitTime = System.currentTimeMillis();
				} else {
					app.exitAllActivity();
				}
			}
			
		}else{
			isSuper = super.onKeyUp(keyCode, event);
		}
		return isSuper;
	}
	

}
