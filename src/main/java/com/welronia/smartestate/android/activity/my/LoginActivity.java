/*
 * Signs a user in. Once account and password are both non-empty, userLogin runs on a background
 * thread and the returned user is stored app-wide. The worker reports only through mHandler:
 * onHandleMessage toasts the failure text, or on success broadcasts title-bar and Q&A-list updates
 * and closes the screen. Other taps open RegisterActivity or ForgetPwdActivity, or close the
 * screen. A caller may pass an entry type, which initData reads into mcurrentType.
 */
package com.welronia.smartestate.android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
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
 * 登陆页面
 */
public class LoginActivity extends BasicAct {

    /**
     * Intent extra key for the entry type. The two-argument startAction writes it and initData
     * reads it with a default of 0.
     */
    public static final String ACTION_IN_LOGIN_TYPE = "ACTION_IN_LOGIN_TYPE";
    /**
     * Stays 0 unless the starting intent carries ACTION_IN_LOGIN_TYPE.
     */
    public int mcurrentType = 0;

    /**
     * Entry types a caller can pass. ExecuteAction also uses HOUSE_DETAIL_IN_TYPE as a result
     * code.
     */
    public interface InAction {
        int HOUSE_DETAIL_IN_TYPE = 1;
    }

    private EditText account;// 注册名
    private EditText password;// 注册密码
    private TextView signin;// 登录
    private TextView forgetpwd;// 忘记密码

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 新用户注册
            case R.id.title_right:
                // Registration replaces this screen: finish() takes the login screen off the back
                // stack, unlike the forget-password link.
                RegisterActivity.startAction(ctx);
                finish();
                break;
            // 登录
            case R.id.signin:
                // Only emptiness is checked here. The server receives the untrimmed account and
                // password, while the stored digest is built from the trimmed password.
                if (account.getText().length() == 0) {
                    Toast.makeText(ctx, "请输入帐号", Toast.LENGTH_SHORT).show();
                } else if (password.getText().length() == 0) {
                    Toast.makeText(ctx, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    showLoadingDialog("正在登录...");
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // 登录判断
                                UserResponesDTO dto = app.getApiManager().userLogin(
                                        account.getText().toString(), password.getText().toString());

                                //将user保存到全局变量中
                                User user = dto.getInfo();
                                // The digest of the trimmed password is stored as both pwd and
                                // newPwd before the user is kept app-wide.
                                user.setPwd(Md5.MD5Encode(password.getText().toString().trim()));
                                user.setNewPwd(Md5.MD5Encode(password.getText().toString().trim()));
                                // The user is stored before the success message is queued, so it
                                // is already set app-wide when onHandleMessage runs.
                                app.setmUser(user);
                                mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
                                //发送重新调用url的广播
                                Intent intent = new Intent("com.welronia.smartestate.android.ACTION_RELOAD_URL_BROADCAST");
                                // Sent from the worker after the success message is queued, so
                                // this broadcast and the handler's work on the UI thread have no
                                // fixed order.
                                sendBroadcast(intent);
                            } catch (com.welronia.smartestate.android.exception.MessagingException e) {
                                Message msg = Message.obtain();
                                // Unlike ForgetPwdActivity, obj carries the exception itself.
                                // onHandleMessage casts it back to MessagingException, so this
                                // path must keep posting that type.
                                msg.obj = e;
                                msg.what = NetworkMessage.DATA_FINISH_FAIL_MESSAGE;
                                mHandler.sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                break;
            // 忘记密码
            case R.id.forgetpwd:
                // The login screen stays open beneath the reset screen and is shown again when the
                // user returns from it.
                ForgetPwdActivity.startAction(ctx);
                break;
            // 返回按钮
            case R.id.title_left:
            case R.id.title_img_left:
                finish();
                break;
        }
    }

    public static void startAction(Context pContext) {
        Intent intent = new Intent(pContext, LoginActivity.class);
        pContext.startActivity(intent);
    }

    //根据ActionType来打开此页面
    public static void startAction(Context context, int type) {
        // The type travels as the ACTION_IN_LOGIN_TYPE extra and is read back in initData.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(ACTION_IN_LOGIN_TYPE, type);
        context.startActivity(intent);
    }

    //action执行操作
    private void ExecuteAction(int type) {
        // Only HOUSE_DETAIL_IN_TYPE sets a result, with that type as the result code and an empty
        // intent. Any other type sets nothing.
        switch (type) {
            case InAction.HOUSE_DETAIL_IN_TYPE://房源详情界面
                setResult(InAction.HOUSE_DETAIL_IN_TYPE, new Intent());
                break;
        }
    }

    /**
     * 发送title广播
     */
    private void sendBroadCastTitle() {
        // Uses the same action string as the title broadcast sent on a successful login.
        Intent uIntent = new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE");
        sendBroadcast(uIntent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.login_activity);
        initSystemBar();

        mTitleBar = (TitleBar) findViewById(R.id.title);
        account = (EditText) findViewById(R.id.account);
        password = (EditText) findViewById(R.id.password);
        signin = (TextView) findViewById(R.id.signin);
        forgetpwd = (TextView) findViewById(R.id.forgetpwd);
    }

    @Override
    protected void initListener() {
        signin.setOnClickListener(this);
        forgetpwd.setOnClickListener(this);
        mTitleBar.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mIntent = getIntent();
        if (mIntent != null) {
            // Missing extras give 0, matching the field's initial value.
            mcurrentType = mIntent.getIntExtra(ACTION_IN_LOGIN_TYPE, 0);
        }
    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Closes the dialog shown when the login was submitted; this happens for both outcomes.
        dismissNewDialog();
        switch (msg.what) {
            case NetworkMessage.DATA_FINISH_FAIL_MESSAGE://登录失败
                MessagingException e = (MessagingException) msg.obj;
                // Shows the exception's own message as the failure text.
                Toast.makeText(ctx, e.getMessage(), Toast.LENGTH_SHORT).show();
                break;
            case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE://登录成功
                Toast.makeText(ctx, "登录成功", Toast.LENGTH_SHORT).show();
                //更改title
                sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_TITLE_BAR_STATE"));
                //通知更新问答页面的数据
                sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_QA_LIST"));
                // Runs after both broadcasts, so they are sent even though the screen is closing.
                finish();
                break;
            default:
                break;
        }
    }
}
