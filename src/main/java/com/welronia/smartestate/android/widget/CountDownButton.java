/*
 * A text view that asks the server for an SMS verification code for a phone number. Once the
 * request succeeds, it runs a countdown that replaces its label with the seconds left and greys
 * its text until the timer finishes. The enabled flag holds the state: the timer callbacks flip it
 * and isIdle reports it. Callers are expected to check isIdle before calling sendVerifyCode, since
 * sendVerifyCode does not check it.
 */
package com.welronia.smartestate.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.CountDownTimer;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.utils.PhoneUtils;
import com.welronia.smartestate.android.AppAttrs;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.CreateHouseResponse;

/**
 * 自定义获取验证码的组件
 *
 */
public class CountDownButton extends AppCompatTextView {

    private int countingTextColor;
    private int idleTextColor;
    private int activeBackgroundColor;
    private int strokeColor;

    private boolean enabled;


    private CountDownTimer timer;

    public CountDownButton(Context context) {
        this(context, null);
    }

    public CountDownButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes are read by position in the styleable array: 4 is the total duration in ms
        // (default 60000), 5 is the tick interval (default 1000), 3 is the idle text colour and 1
        // is the counting colour.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, AppAttrs
                .Styleable.CountDownButton, defStyle, 0);
        long duration = a.getInt(4, 60000);
        long interval = a.getInt(5, 1000);
        idleTextColor = a.getColor(3, getResources().getColor(R.color.color_base));
        activeBackgroundColor = a.getColor(2, getResources().getColor(R.color.color_white_bg));
        strokeColor = a.getColor(0, getResources().getColor(R.color.color_white_bg));
        countingTextColor = a.getColor(1, getResources().getColor(R.color.color_b3b3b3));
        a.recycle();
        enabled = true;
        setGravity(Gravity.CENTER);
        setText("获取验证码");
        setTextColor(idleTextColor);
        // One timer is built per view and reused, and each start runs it again from the full
        // duration.
        timer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The flag turns false on the first tick, not inside startCountDown, so isIdle can
                // still return true just after the timer is started.
                enabled = false;
                // Integer division drops the remainder, so 59999 ms left shows as 59.
                setText((millisUntilFinished / 1000) + "秒后可重发");
                setTextColor(countingTextColor);
            }

            @Override
            public void onFinish() {
                enabled = true;
                setText("获取验证码");
                setTextColor(idleTextColor);
            }
        };

    }

    public boolean isIdle() {
        return enabled;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so after cancelling, the label, the colour and
     * isIdle stay as the last tick left them.
     */
    public void cancelCountDown() {
        timer.cancel();
    }


    public void startCountDown() {
        timer.start();
    }


    public void sendVerifyCode(String mobile, final OnSendListener listener) {
        ApiClient.getInstance()
                .getVerifyCode(mobile, PhoneUtils.md5("YOUR_SIGN_SALT" + mobile))
                .subscribe(new ApiCallback<CreateHouseResponse>() {


                    @Override
                    public void onSuccess(CreateHouseResponse response) {
                        if(listener != null) {
                            listener.onMessage(response.info);
                        }

                        // The countdown starts only after a successful response; on error the
                        // button stays idle, so the user can retry at once.
                        startCountDown();
                    }

                    @Override
                    public void onError(ApiError.ApiException apiException) {
                        if(listener != null) {
                            listener.onMessage(apiException.message);
                        }
                    }
                });
    }

    public interface OnSendListener {
        void onMessage(String message);

    }
}
