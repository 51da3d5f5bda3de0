/*
 * Edits either the email address or the nickname of the signed-in user, depending on the source
 * extra that startAction puts in the intent. initData reads that extra into mSource, and initView
 * fills the single text field from the app's current user. The title bar's right button validates
 * the input and sends a User holding only the edited field through modifiUser on a background
 * thread. On success the app's user is replaced, and onHandleMessage shows a toast and closes the
 * screen; on failure the screen stays open for another try.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;
import com.welronia.smartestate.android.data.dto.UserResponesDTO;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

public class PersonNameModifiActivity extends BasicAct {
	
	 /**
     * 修改的内容
     */
    public static final String EMAIL = "EMAIL";
    /**
     * These are the two values callers pass as source. Any value other than EMAIL takes the
     * nickname path.
     */
    public static final String NICKNAME = "NICKNAME";
    
    /**
     * 修改类型的参数名
     */
    private static final String SOURCE_EXTRA = "com.SOURCE_EXTRA";
    
    private EditText nick_name_content;
    
    /**
     * initData overwrites this default with the intent extra.
     */
    private String mSource = NICKNAME;
    
	@Override
	protected void onHandleMessage(Message msg) {
		switch (msg.what) {
        case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE:
        	// Only success closes the screen; a failure toast keeps the typed text for a retry.
        	Toast.makeText(ctx, "修改成功", Toast.LENGTH_SHORT).show();
        	finish();
            break;
        case NetworkMessage.DATA_FINISH_FAIL_MESSAGE:
        	Toast.makeText(ctx, "修改失败，请稍后重试", Toast.LENGTH_SHORT).show();
            break;

        }
	}
	
	public static void startAction(Context pContext, String source){
		Intent intent = new Intent(pContext, PersonNameModifiActivity.class);
		intent.putExtra(PersonNameModifiActivity.SOURCE_EXTRA, source);
		pContext.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
		case R.id.title_img_left:
			finish();
			break;
		case R.id.title_right:
			User u;
			// An address that fails StringUtil.isEmail triggers a toast, and break leaves the
			// switch without sending anything.
			if(mSource.equals(EMAIL)){
				if(StringUtil.isEmail(nick_name_content.getText().toString())){
					u = new User();
					u.setEmail(nick_name_content.getText().toString());
				}else{
					Toast.makeText(ctx, "请输入正确的邮箱地址!", Toast.LENGTH_SHORT).show();
					break;
				}
			}else {
				// The trimmed length must be 2 to 10 inclusive. For example " ab " trims to "ab"
				// (length 2) and passes, while 11 characters are rejected. The trimmed text must
				// then also pass StringUtil.checkSpecial.
				if(nick_name_content.getText().toString().trim().length() > 10 || nick_name_content.getText().toString().trim().length() < 2){
					Toast.makeText(ctx, "长度不正确!(2-10位)", Toast.LENGTH_SHORT).show();
					break;
				}else {
					if(!StringUtil.checkSpecial(nick_name_content.getText().toString().trim())){
						Toast.makeText(ctx, "昵称中含有非法字符", Toast.LENGTH_SHORT).show();
						break;
					}
				}
				
				u = new User();
				// The nickname is sent trimmed, while the email above is sent exactly as typed.
				u.setNickName(nick_name_content.getText().toString().trim());
			}
			// A final copy is needed so the anonymous thread can capture the chosen User.
			final User user = u;
			new Thread(){
				public void run() {
					try {
						UserResponesDTO responesDTO = app.getApiManager().modifiUser(user);
						// Putting the literal first means a null result code counts as failure
						// rather than throwing.
						if("0".equals(responesDTO.getResultCode())){
							// On success, the app's stored user is replaced by the server's copy
							// before the screen closes. The copy carries no password, so the
							// current user's password fields are kept (PwdModifiActivity checks them).
							User kept = responesDTO.getInfo();
							kept.setPwd(app.getmUser().getPwd());
							kept.setNewPwd(app.getmUser().getNewPwd());
							app.setmUser(kept);
							mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
						}else {
							mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
						}
					} catch (MessagingException e) {
						mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
						e.printStackTrace();
					}
				};
			}.start();
			
			break;
		}
	}

	@Override
	protected void initView() {
		// With adjust-resize the layout shrinks when the soft keyboard opens, which keeps the
		// field and title bar on screen.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.person_name_modifi_activity);
		initSystemBar();
		mTitleBar = (TitleBar) findViewById(R.id.title);
		nick_name_content = (EditText) findViewById(R.id.nick_name_content);
		if(mSource.equals(EMAIL)){
			mTitleBar.setLeftText("修改邮箱");
			nick_name_content.setText(app.getmUser().getEmail());
			nick_name_content.setHint("请输入邮箱");
		}else {
			mTitleBar.setLeftText("修改昵称");
			nick_name_content.setText(app.getmUser().getNickName());
			nick_name_content.setHint("请输入新的昵称");
		}
		
		// The cursor moves to the end of the pre-filled text so the user can edit from there; an
		// empty field needs no move.
		String tempMess = nick_name_content.getText().toString();
		if(!StringUtil.isEmpty(tempMess)){
			nick_name_content.setSelection(tempMess.length());
		}
	}

	@Override
	protected void initListener() {
		mTitleBar.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		mSource = mIntent.getStringExtra(SOURCE_EXTRA);
	}

	@Override
	protected void refreshData(int flag) {
		
	}

}
