/*
 * Shows one system notice in full. A caller opens the screen through start with a numeric id.
 * initView reads that id back from the intent and requests the notice from the API, and the
 * success callback fills the title, body and time views. A missing id leaves the views as the
 * layout defines them, and a failed request is only logged. The title bar's left button closes the
 * screen.
 */
package com.welronia.smartestate.android.module.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError.ApiException;
import com.welronia.common.utils.LogUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.SysNoticeResponse;

public class SysMsgDetailActivity extends BaseTitleBarActivity {
    /**
     * Intent extra key shared by start and initView; if they stopped matching, initView would
     * always fall back to -1.
     */
    private static final String MSG_ID = "MSG_ID";
    @BindView(R.id.msg_detail_title)
    TextView title;
    @BindView(R.id.msg_detail_content)
    TextView content;
    @BindView(R.id.msg_detail_time)
    TextView time;

    private int messageId;

    public static void start(Activity activity, int id) {
        Intent intent = new Intent(activity, SysMsgDetailActivity.class);
        intent.putExtra(MSG_ID, id);
        activity.startActivity(intent);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_sys_msg_detail;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_titlebar_base_left) {
            finish();
        }
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.msg_detail, -1, R.drawable.nav_back, -1);
        // -1 is the sentinel for "no id supplied" and skips the request below, so a notice whose
        // real id is -1 could not be shown.
        messageId = getIntent().getIntExtra(MSG_ID, -1);
        if (messageId != -1) {
            // The id goes to the API as a string, e.g. 42 becomes "42".
            ApiClient.getInstance().getSysMsgDetail("" + messageId)
                     .subscribe(new ApiCallback<SysNoticeResponse.SysNotice>() {
                         @Override
                         public void onSuccess(SysNoticeResponse.SysNotice data) {
                            // A null payload leaves the views unchanged rather than clearing them.
                            if (data != null) {
                                title.setText(data.theme);
                                content.setText(data.content);
                                time.setText(data.startTime);
                            }
                         }

                         @Override
                         public void onError(ApiException ex) {
                            LogUtils.e(ex.message);
                         }
                     });
        }
    }
}
