/*
 * Shows a fixed notice layout. Its one wired control, the common back button, finishes the
 * activity.
 */
package com.welronia.smartestate.android.activity.home;

import android.view.View;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;

public class SeeRoomNoticeActivity extends BasicAct {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;

        }
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_see_room_notice);
       // The back button's listener is attached here, which leaves initListener empty.
       findViewById(R.id.common_back).setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void refreshData(int dataIndex) {

    }

    @Override
    protected void initData() {

    }
}
