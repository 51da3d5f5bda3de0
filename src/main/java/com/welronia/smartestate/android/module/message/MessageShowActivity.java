/*
 * Shows one message string from the "message" extra under a title bar, converted to full-width
 * characters. start puts the text into the intent, and initView reads it back and sets it on the
 * single text view.
 */
package com.welronia.smartestate.android.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.smartestate.android.R;

public class MessageShowActivity extends BaseTitleBarActivity {


    @BindView(R.id.text_message)
    TextView messageTv;

    @Override
    public void initView(Bundle bundle) {
        setTitleBarResources(-1, R.string.message_detail, -1, R.drawable.nav_back, -1);
        String message = getIntent().getStringExtra("message");
        // A null or empty message skips the conversion and shows empty text.
        if (!TextUtils.isEmpty(message)) {
            messageTv.setText(toFullWidth(message));
        } else {
            messageTv.setText("");
        }
    }

    public static void start(Activity activity, String message) {
        Intent intent = new Intent(activity, MessageShowActivity.class);
        intent.putExtra("message", message);
        activity.startActivity(intent);
    }

    // converts half-width ASCII characters to their full-width forms
    public String toFullWidth(String input) {
        // The conversion works on a copy of the characters, so the input string is unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // A space (32) becomes the ideographic space, 12288.
            if (c[i] == 32) {
                c[i] = 12288;
            } else if (c[i] > 32 && c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_message_show;
    }
}
