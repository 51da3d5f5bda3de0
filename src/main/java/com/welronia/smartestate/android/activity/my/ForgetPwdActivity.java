/*
 * Resets a password by phone in two steps: the user first requests an SMS verification code, then
 * submits the phone number, the code and a new password. Both network calls run on background
 * threads and report back only by posting messages to mHandler. onHandleMessage then shows the
 * result, closes the screen on success, and drives the resend countdown. The button that requests
 * a code stays unclickable from the request until it fails or the countdown reaches zero. The
 * message codes are shared with RegisterActivity and NetworkMessage.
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
import com.welronia.smartestate.android.data.dto.BasicDTO;
import com.welronia.smartestate.android.exception.MessagingException;
import com.welronia.smartestate.android.message.NetworkMessage;
import com.welronia.smartestate.android.utils.LogUtil;
import com.welronia.smartestate.android.utils.StringUtil;
import com.welronia.smartestate.android.view.TitleBar;

public class ForgetPwdActivity extends BasicAct {
    public static final String TAG = ForgetPwdActivity.class.getSimpleName();

    private EditText mdofi_pwd_phone;//手机号码
    private EditText modifi_pwd_code;//验证码
    private EditText modifi_pwd;//密码
    private TextView tx_modifi_agingetcode;//重新获取验证码
    private TextView tx_modifi_commit;//提交修改密码
    /**
     * Seconds left before another code can be requested. The countdown thread decrements it, and
     * onHandleMessage reads it and puts it back to 60 when it reaches zero.
     */
    private int mTime = 60;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            //获取验证码
            case R.id.tx_modifi_agingetcode:

                // The length test uses the raw text while isPhone gets the trimmed text, so a
                // field of spaces still reaches isPhone. The button is made unclickable right
                // after the thread starts, so further taps cannot start a second request while one
                // is pending or counting down.
                if (mdofi_pwd_phone.getText().toString().length() > 0 && StringUtil.isPhone(mdofi_pwd_phone.getText().toString().trim())) {
                    // The request runs off the UI thread. The outcome is posted as CODE_SUCCESS when
                    // sent, or as CODE_FAIL with the server's result info or the exception message in
                    // obj.
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The raw, untrimmed field text is sent here, while the submit
                                // path sends the trimmed number.
                                BasicDTO dto = app.getApiManager().getFindPassCheckCode(mdofi_pwd_phone.getText().toString(), "Y");
                                if ("0".equals(dto.getResultCode())) {
                                    mHandler.sendEmptyMessage(RegisterActivity.CODE_SUCCESS);
                                } else {
                                    Message msg = Message.obtain();
                                    msg.obj = dto.getResultInfo();
                                    msg.what = RegisterActivity.CODE_FAIL;
                                    mHandler.sendMessage(msg);
                                }
                            } catch (MessagingException e) {
                                Message msg = Message.obtain();
                                msg.obj = e.getMessage();
                                msg.what = RegisterActivity.CODE_FAIL;
                                mHandler.sendMessage(msg);
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    //禁止点击事件
                    tx_modifi_agingetcode.setClickable(false);
                } else {
                    Toast.makeText(ctx, "手机号错误", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tx_modifi_commit:
                // 提交 先验证手机号是否为手机号
                if (StringUtil.isPhone(mdofi_pwd_phone.getText().toString().trim())) {
                    //验证码 不能为空
                    if (!StringUtil.isEmpty(modifi_pwd_code.getText().toString().trim())) {
                        //验证密码 不能为空
                        if (!StringUtil.isEmpty(modifi_pwd.getText().toString().trim())) {
                            // The length is counted on the trimmed text, inclusive at both ends:
                            // "abc123" (6) passes, and a 16-character password gets the length
                            // toast instead. The same trimmed value is what gets sent.
                            if (modifi_pwd.getText().toString().trim().length() >= 6 && modifi_pwd.getText().toString().trim().length() <= 15) {
                                // onHandleMessage dismisses the dialog on every message, so each
                                // exit of the worker below, the exception included, posts a
                                // message to close it.
                                showLoadingDialog("提交中...");
                                new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            // Sends the trimmed phone, new password and code, in
                                            // that order, to modifiPwd.
                                            BasicDTO dto = app.getApiManager().modifiPwd(mdofi_pwd_phone.getText().toString().trim(), modifi_pwd.getText().toString().trim(), modifi_pwd_code.getText().toString().trim());
                                            // "0" is success (DATA_FINISH_SUCCESS_MESSAGE). "-1" carries a server message
                                            // to show. Any other code posts DATA_FINISH_FAIL_MESSAGE with no obj, so
                                            // that failure shows no toast.
                                            if (dto.getResultCode().equals("0")) {
                                                mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE);
                                            } else if ("-1".equals(dto.getResultCode())) {
                                                Message msg = Message.obtain();
                                                msg.obj = dto.getResultInfo();
                                                msg.what = NetworkMessage.DATA_FINISH_FAIL_MESSAGE;
                                                mHandler.sendMessage(msg);
                                            } else {
                                                mHandler.sendEmptyMessage(NetworkMessage.DATA_FINISH_FAIL_MESSAGE);
                                            }
                                        } catch (MessagingException e) {
                                            Message msg = Message.obtain();
                                            msg.obj = e.getMessage();
                                            msg.what = NetworkMessage.DATA_FINISH_FAIL_MESSAGE;
                                            mHandler.sendMessage(msg);
                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            } else {
                                Toast.makeText(ctx, "密码长度为6-15位", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ctx, "密码不能为空", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(ctx, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ctx, "手机号错误", Toast.LENGTH_SHORT).show();
                }
                break;
            // Both title-bar back ids close the screen. They reach onClick because initListener
            // registers this activity on mTitleBar.
            case R.id.title_left:
            case R.id.title_img_left:
                finish();
                break;
        }
    }

    @Override
    protected void initView() {
        // The views looked up here are dereferenced in initListener, onClick and onHandleMessage,
        // so those need this to have run first.
        setContentView(R.layout.forget_pwd_activity);
        initSystemBar();

        mTitleBar = (TitleBar) findViewById(R.id.title);
        mdofi_pwd_phone = (EditText) findViewById(R.id.mdofi_pwd_phone);
        modifi_pwd_code = (EditText) findViewById(R.id.modifi_pwd_code);
        modifi_pwd = (EditText) findViewById(R.id.modifi_pwd);
        tx_modifi_agingetcode = (TextView) findViewById(R.id.tx_modifi_agingetcode);
        tx_modifi_commit = (TextView) findViewById(R.id.tx_modifi_commit);
    }

    @Override
    protected void initListener() {
        mTitleBar.setOnClickListener(this);
        tx_modifi_agingetcode.setOnClickListener(this);
        tx_modifi_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    protected void onHandleMessage(Message msg) {
        // This runs for every message, including countdown ticks and code-request results that
        // never opened a dialog.
        dismissNewDialog();
        switch (msg.what) {
            case NetworkMessage.DATA_FINISH_SUCCESS_MESSAGE://设置密码成功
                // A successful reset closes the screen right after the toast.
                Toast.makeText(ctx, "密码设置成功", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case NetworkMessage.DATA_FINISH_FAIL_MESSAGE://设置密码失败
                LogUtil.i(TAG, "消息内容： " + msg.obj);
                // obj is null when the server returned a code other than "0" or "-1", so that
                // failure is only logged.
                if (msg.obj != null) {
                    Toast.makeText(ctx, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                }
                break;
            // Starts a new countdown thread for each successful code request. The button stays
            // unclickable from the request onward, so normally only one countdown runs.
            case RegisterActivity.CODE_SUCCESS://获取验证码成功
                Toast.makeText(ctx, "验证码已发送到您的手机上，请及时查收", Toast.LENGTH_SHORT).show();
                //获取验证码成功，开始计时
                new Thread() {
                    @Override
                    public void run() {
                        // Each tick is one second: mTime drops by one and TIME_SUCCESS is posted.
                        // Starting from 60 this gives 60 ticks, the last one at 0. An interrupted
                        // sleep skips the decrement and the loop waits again.
                        while (mTime > 0) {
                            try {
                                Thread.sleep(1000);
                                mTime--;
                                mHandler.sendEmptyMessage(RegisterActivity.TIME_SUCCESS);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }.start();
                break;
            case RegisterActivity.CODE_FAIL://获取验证码失败
                // obj holds either the server's result info or the exception message. Re-enabling
                // the button lets the user retry at once, without a countdown.
                String exceptionMsg = (String) msg.obj;
                tx_modifi_agingetcode.setClickable(true);
                Toast.makeText(ctx, exceptionMsg, Toast.LENGTH_SHORT).show();
                break;
            case RegisterActivity.TIME_SUCCESS://更新验证码获取时间
                // At zero the button gets its prompt text back, becomes clickable, and mTime
                // returns to 60 for the next request. For example, after 59 ticks it shows "1",
                // and the 60th tick restores the prompt.
                if (mTime == 0) {
                    tx_modifi_agingetcode.setText("获取验证码");
                    tx_modifi_agingetcode.setClickable(true);
                    mTime = 60;
                } else {
                    // Shows the bare number of seconds, e.g. "59" after the first tick.
                    tx_modifi_agingetcode.setText(mTime + "");
                }
                break;
        }
    }

    /**
     * Opens the screen with no extras. LoginActivity's forget-password link uses this.
     */
    public static void startAction(Context pContext) {
        Intent intent = new Intent(pContext, ForgetPwdActivity.class);
        pContext.startActivity(intent);
    }
}
