/*
 * Shows the stored user from SharedPrefs and refreshes name, phone and avatar in every onResume,
 * so changes made on screens opened from here appear on return. A tap on the name row opens the
 * name editor with the current name. A tap on the phone row opens BindMobileActivity only while no
 * phone is stored. A result with REQUEST_NAME and RESULT_OK sets the name from the NAME extra.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.ImageLoader;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.UserInfo;

/**
 * The logged-in user's profile: avatar, nickname (a tap edits it) and phone (a tap binds one when
 * there is none).
 */
public class UserCenterActivity extends BaseTitleBarActivity {

    /**
     * Only results that carry this request code update the name in onActivityResult.
     */
    private static final int REQUEST_NAME = 1002;

    private TextView mNameTV;
    private TextView mMobileTV;

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_center;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent(null, getString(R.string.user_center), null, loadDrawable(R.drawable.nav_back), null);
        mNameTV = (TextView) findViewById(R.id.user_center_name_tv);
        mMobileTV = (TextView) findViewById(R.id.user_center_mobile_tv);
        findViewById(R.id.user_center_name_rl).setOnClickListener(this);
        findViewById(R.id.user_center_mobile_rl).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // Reads SharedPrefs on each resume rather than once in initView, so the screen follows
        // edits made elsewhere.
        super.onResume();
        UserInfo user = SharedPrefs.getUser();
        mNameTV.setText(user.getName());
        // An empty phone number shows the bind prompt text instead of a number.
        mMobileTV.setText(StringUtils.isEmpty(user.getMobile()) ? getString(R.string.user_bind_mobile) : user.getMobile());
        ImageLoader.with(this).load(user.getHeadImg()).placeholder(R.drawable.my_defaultimage)
                .into((ImageView) findViewById(R.id.user_center_head));
    }

    @Override
    public void onClick(View v) {
        // The base class handler runs first for every click, before the row checks.
        super.onClick(v);
        if (v.getId() == R.id.user_center_name_rl) {
            UserModifyNameActivity.start(this, SharedPrefs.getUser().getName());
        } else if (v.getId() == R.id.user_center_mobile_rl && StringUtils.isEmpty(SharedPrefs.getUser().getMobile())) {
            startActivity(new Intent(this, BindMobileActivity.class));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is checked because a result may arrive without an Intent.
        if (requestCode == REQUEST_NAME && resultCode == RESULT_OK && data != null) {
            mNameTV.setText(data.getStringExtra("NAME"));
        }
    }
}
