/*
 * Registers a user by phone number. The code button checks the number, asks for a code on a worker
 * thread and, on success, starts a 60-second countdown that relabels the button through
 * TIME_SUCCESS messages. The submit button checks nickname, phone, code, password and agreement in
 * that order, then calls phoneregistUser on a worker thread. Each result comes back to
 * onHandleMessage through mHandler; on success the user is stored with password digests, two
 * actions are broadcast and the screen closes.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.activity.house.CooperationHouseBuildActivity;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.base.Config;
import com.welronia.smartestate.android.data.dto.BasicDTO;
import com.welronia.smartestate.android.data.dto.UserResponesDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.utils.Md5;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

public class RegisterActivity extends BasicAct{
	private TextView mtxCommit, mycodetext, tvXYurl;
	private EditText mphonenoEdit, meditPwd, meditRegCode, etNickName;
	private ImageView ivCheck;
	/**
	 * REG_FAIL carries a MessagingException or a String in obj; CODE_FAIL carries a String.
	 */
	private static final int REG_SUCCESS = 0x2000;// 注册成功
	private static final int REG_FAIL = 0x2001;// 注册失败
	public static final int CODE_SUCCESS = 0x3000;// 发送验证码成功
	public static final int CODE_FAIL = 0x3001;// 发送验证码失败
	public static final int TIME_SUCCESS = 0x4000;//计时消息
	private boolean mFlag = true;
	/**
	 * Seconds left in the countdown; the countdown thread decrements it, and the main thread reads
	 * it and resets it to 60 in onHandleMessage.
	 */
	private int mTime = 60;					//计时长度
	/**
	 * Starts true, so the agreement counts as accepted until the check image is tapped.
	 */
	private boolean isXYchecked = true;  // 是否选中《服务协议》
	
	public static void startAction(Context pContext) {
		Intent intent = new Intent(pContext, RegisterActivity.class);
		pContext.startActivity(intent);
	}

	protected void onHandleMessage(Message msg) {
		// Runs for every message, including each countdown tick.
		dismissNewDialog();
		switch (msg.what) {
		case REG_SUCCESS:
			Toast.makeText(ctx, "注册成功", Toast.LENGTH_SHORT).show();
			// Plain action broadcasts with no extras, for any receivers registered for them.
			sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));
			sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_QA_LIST"));
			finish();
			break;
		case REG_FAIL:
			// A MessagingException supplies its message; otherwise obj is the server's result info
			// string.
			String failInfo = msg.obj instanceof MessagingException
					? ((MessagingException) msg.obj).getMessage() : (String) msg.obj;
			Toast.makeText(ctx, "注册失败:" + failInfo, Toast.LENGTH_SHORT)
					.show();
			break;
		case CODE_SUCCESS :
			Toast.makeText(ctx, "验证码已发送到您的手机上，请及时查收", Toast.LENGTH_SHORT).show();
			
			// Ticks once a second: from 60, the first tick sets 59 and shows "59", and the tick
			// that reaches 0 restores the label.
			new Thread(){
				public void run() {
					while(mTime > 0){
						try {
							Thread.sleep(1000);
							mTime--;
							mHandler.sendEmptyMessage(TIME_SUCCESS);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					
				}
			}.start();
			
			break;
		case CODE_FAIL :
			String errorMsg = (String) msg.obj;
			// Enables the button again so the user can ask for another code.
			mycodetext.setClickable(true);
			Toast.makeText(ctx, errorMsg, Toast.LENGTH_SHORT).show();
			break;
		case TIME_SUCCESS :
			// Resetting to 60 lets the next successful code request count down from the full
			// length.
			if(mTime == 0){
				mycodetext.setText("获取验证码");
				mycodetext.setClickable(true);
				mTime = 60;
			}else {
				mycodetext.setText(mTime+"");
			}
			break;
		}
	}

	protected void initView() {
		setContentView(R.layout.register_activity);
		initSystemBar();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		tvXYurl = (TextView) findViewById(R.id.regist_xy_url);
		tvXYurl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		ivCheck = (ImageView) findViewById(R.id.regist_xy_check);
		mphonenoEdit = (EditText) findViewById(R.id.edit_reg_phoneNo);
		meditRegCode = (EditText) findViewById(R.id.edit_reg_code);
		meditPwd = (EditText) findViewById(R.id.reg_pwd);
		mtxCommit = (TextView) findViewById(R.id.tx_register_commit);
		mycodetext = (TextView) findViewById(R.id.tx_reg_agingetcode);
		etNickName = (EditText) findViewById(R.id.regist_edit_nickname);
	}

	protected void initListener() {
		mTitleBar.setOnClickListener(this);
		mtxCommit.setOnClickListener(this);
		mycodetext.setOnClickListener(this);
		tvXYurl.setOnClickListener(this);
		ivCheck.setOnClickListener(this);
	}

	protected void initData() {

	}

	protected void refreshData(int flag) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tx_reg_agingetcode:
			if(mphonenoEdit.getText().toString().length()>0 &&StringUtil.isPhone(mphonenoEdit.getText().toString().trim())){
				new Thread() {
					public void run() {
						try {
							BasicDTO dto = app.getApiManager().getCheckCode(mphonenoEdit.getText().toString(),"Y");
							// A result code of "0" means the code was sent; any other code sends
							// the server's result info as a CODE_FAIL string.
							if ("0".equals(dto.getResultCode())) {
								mHandler.sendEmptyMessage(CODE_SUCCESS);
							} else {
								Message msg = Message.obtain();
								msg.obj = dto.getResultInfo();
								msg.what = CODE_FAIL;
								mHandler.sendMessage(msg);
							}
						} catch (MessagingException e) {
							Message msg = Message.obtain();
							msg.obj = e.getMessage();
							msg.what = CODE_FAIL;
							mHandler.sendMessage(msg);
							e.printStackTrace();
						}
					};
				}.start();
				// Disabled at once to block repeat requests. Only CODE_FAIL or the end of the
				// countdown enable it again.
				mycodetext.setClickable(false);
			}else{
				Toast.makeText(ctx, "手机号码有误", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.tx_register_commit:
			String tempNick = etNickName.getText().toString();
			// An empty nickname is checked first; the length check then counts untrimmed
			// characters, so "A" fails and "AB" passes.
			if(StringUtil.isEmpty(tempNick)){
				Toast.makeText(ctx, "请输入昵称", Toast.LENGTH_SHORT).show();
			}else if (tempNick.length()<2||tempNick.length()>10){
				Toast.makeText(ctx, "昵称只能输入2~10个字符", Toast.LENGTH_SHORT).show();
			}else{
				// The checks run in order, and only the first rule that fails is shown.
				if(mphonenoEdit.getText().length()==0){
					Toast.makeText(ctx, "请输入您的手机号", Toast.LENGTH_SHORT).show();
				}else if(meditRegCode.getText().length()==0){
					Toast.makeText(ctx, "请输入验证码!", Toast.LENGTH_SHORT).show();
				}else if (meditPwd.getText().length() == 0) {
					Toast.makeText(ctx, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if(meditPwd.getText().toString().trim().length()<6 || meditPwd.getText().toString().trim().length()>15){
					// The trimmed length must be 6 to 15, the same rule as on the password change
					// screen.
					Toast.makeText(ctx, "密码为6-15位!", Toast.LENGTH_SHORT).show();
					meditPwd.requestFocus();
				}else {
					// 选中服务协议才能注册
					if(isXYchecked==false)
					{
						Toast.makeText(ctx, "请勾选协议", Toast.LENGTH_SHORT).show();
						// Leaves the switch without showing the loading dialog or starting a
						// request.
						break;
					}
					// onHandleMessage dismisses it when the REG_SUCCESS or REG_FAIL message
					// arrives.
					showLoadingDialog("正在注册...");
					new Thread() {
						public void run() {
							try {
								UserResponesDTO dto = app.getApiManager()
										.phoneregistUser(
												mphonenoEdit.getText()
														.toString(),
												meditPwd
														.getText()
														.toString(),
												etNickName.getText().toString(),
												meditRegCode.getText().toString());
								User user = dto.getInfo();
								// A missing user object counts as failure whatever the result
								// code, and the result info becomes the toast text.
								if (user == null) {
									Message msg = Message.obtain();
									msg.obj = dto.getResultInfo();
									msg.what = REG_FAIL;
									mHandler.sendMessage(msg);
									return;
								}
								// The password's digest is stored in both fields so
								// PwdModifiActivity's old-password check against getNewPwd matches.
								user.setPwd(Md5.MD5Encode(meditPwd.getText().toString()
										.trim()));
								user.setNewPwd(Md5.MD5Encode(meditPwd.getText()
										.toString().trim()));
								app.setmUser(user);
								mHandler.sendEmptyMessage(REG_SUCCESS);
							} catch (MessagingException e) {
								Message msg = Message.obtain();
								// The exception itself is sent, and onHandleMessage takes its
								// message.
								msg.obj = e;
								msg.what = REG_FAIL;
								mHandler.sendMessage(msg);
								e.printStackTrace();
							}
						};
					}.start();
				}
			}
			break;
		case R.id.title_img_left:
		case R.id.title_left:
			finish();
			break;
		case R.id.regist_xy_check :
			// Each tap flips the flag and the image: xieyi_button shows the unchecked state and
			// xieyi_button_pre the checked one.
			if (isXYchecked) {
				ivCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.xieyi_button));
				isXYchecked = false;
			}
			else{
				ivCheck.setBackgroundDrawable(getResources().getDrawable(R.drawable.xieyi_button_pre));
				isXYchecked = true;
			}
			break;
		case R.id.regist_xy_url:
			// The agreement page is the first base URI (ending with "/") plus "hmf/agreement".
			CooperationHouseBuildActivity.actionToCooperAct(RegisterActivity.this, Config.Uri.BASE_URIS[0]+"hmf/agreement", "优家用户服务协议", "", false, null, 2);
			break;
		}
	}
}
