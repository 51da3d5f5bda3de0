/*
 * Displays a text message passed in through the "MSG_CONTENT" intent extra, under a title bar
 * whose back button finishes the screen. When content is present, the title changes from the
 * default system-message title to a second-hand listing update title. When there is no content,
 * the text view keeps its layout default.
 */
package com.welronia.smartestate.android.module.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;

public class SystemMsgActivity extends BaseTitleBarActivity {
    @BindView(R.id.msg_content)
    TextView textView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_msg;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent("", "系统消息", "", getResources().getDrawable(R.drawable.nav_back), null);
        // The extra is read twice, and both reads return the same string from the same intent.
        if (!StringUtils.isEmpty(getIntent().getStringExtra("MSG_CONTENT"))) {
            setTitleText("二手房源动态详情");
            textView.setText(getIntent().getStringExtra("MSG_CONTENT"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_base_left) {
            finish();
        }
    }
}
