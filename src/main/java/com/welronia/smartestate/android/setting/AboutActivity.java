/*
 * Shows a static about screen. Of the BasicAct hooks, only initView does work: it inflates the
 * layout and makes the back image finish the activity when tapped.
 */
package com.welronia.smartestate.android.setting;

import android.view.View;
import android.widget.ImageView;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.base.BasicAct;

public class AboutActivity extends BasicAct implements View.OnClickListener {

    private ImageView backImg;

    @Override
    protected void initView() {
        setContentView(R.layout.about_activity);
        backImg = (ImageView) findViewById(R.id.common_back);
        // The activity itself is the listener, so onClick tells the views apart by their id.
        backImg.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void refreshData(int flag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_back:
                finish();
                break;

            default:
                break;
        }
    }

}
