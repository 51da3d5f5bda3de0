/*
 * Checks a password change on the device, then sends it. The trimmed new password must be 6 to 15
 * characters long, the MD5 digest of the old password must equal the cached user's getNewPwd
 * value, and both new entries must match. Only then does a thread call modifiUser, and a result
 * code of "0" replaces the cached user.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.UserResponesDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.Md5;
import com.welronia.smartestate.android.view.TitleBar;

/**
 * Password change screen. Input is checked locally, then modifiUser runs on a worker thread, which
 * reports DATA_FINISH_SUCCESS_MESSAGE for success or DATA_FINISH_FAIL_MESSAGE for failure to onHandleMessage.
 */
public class PwdModifiActivity extends BasicAct {
	
	/**
	 * Old password, new password and its confirmation; each is read trimmed.
	 */
	private EditText old_pwd,new_pwd,new_pwd_2;
	
	/**
	 * Built anew on the worker thread for each request and holds the trimmed old and new passwords
	 * as typed.
	 */
	private User mUser;

	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
		// Success closes the screen, while failure leaves it open so the user can try again.
		case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE: // 修改成功
			Toast.makeText(ctx, "修改成功", Toast.LENGTH_SHORT).show();
			finish();
			break;
		case NetworkMessage.DATA_FINISH_FAIL_MESSAGE: // 修改失败
			Toast.makeText(ctx, "修改失败", Toast.LENGTH_SHORT).show();
			break;
		}
	}
	
	public static void startAction(Context pContext) {
		Intent intent = new Intent(pContext, PwdModifiActivity.class);
		pContext.startActivity(intent);
	}

	@Override
	protected void initView() {
		setContentView(R.layout.pwd_modifi_activity);
		this.initSystemBar();
		
		mTitleBar = (TitleBar) findViewById(R.id.title);
		old_pwd = (EditText) findViewById(R.id.old_pwd);
		new_pwd = (EditText) findViewById(R.id.new_pwd);
		new_pwd_2 = (EditText) findViewById(R.id.new_pwd_2);
	}
	
	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_img_left:
		case R.id.title_left:
			finish();
			break;
			
		case R.id.title_right:
			// Length counts the trimmed text, so "12345 " (five characters and a space) fails.
			if(new_pwd.getText().toString().trim().length() >= 6 && new_pwd.getText().toString().trim().length() <= 15){
				// Compared with getNewPwd of the cached user because that field holds the current
				// password's digest, as set at login and at registration.
				if(!Md5.MD5Encode(old_pwd.getText().toString().trim()).equals(app.getmUser().getNewPwd())){
					Toast.makeText(ctx, "原密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
				}else{
					if(!new_pwd.getText().toString().trim().equals(new_pwd_2.getText().toString().trim())){
						Toast.makeText(ctx, "两次密码不一致", Toast.LENGTH_SHORT).show();
					}else {
						new Thread(){
							public void run(){
								try {
									mUser = new User();
									
									mUser.setPwd(old_pwd.getText().toString().trim());
									mUser.setNewPwd(new_pwd.getText().toString().trim());
									UserResponesDTO dto = app.getApiManager().modifiUser(mUser);
									// Any result code other than "0" is reported as a plain
									// failure, without the server's message.
									if (dto.getResultCode().equals("0")) {
										User user = dto.getInfo();
										// Both passwords' digests are written onto the cached user
										// so the next change can check against getNewPwd.
										user.setPwd(Md5.MD5Encode(old_pwd.getText().toString().trim()));
										user.setNewPwd(Md5.MD5Encode(new_pwd.getText().toString().trim()));
										app.setmUser(user);
										mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
									}else{
										mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
									}
								} catch (MessagingException e) {
									// A request error is reported with the same failure message.
									mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
									e.printStackTrace();
								}
							}
						}.start();
					}
				}
			}else {
				Toast.makeText(ctx,"密码为6-15位!", Toast.LENGTH_SHORT).show();
			}
			break;
	}
	}
	
	/**
	 * Nothing to load; the screen only reacts to clicks.
	 */
	protected void initData() {
	}

	protected void refreshData(int flag) {
	
	}

}
