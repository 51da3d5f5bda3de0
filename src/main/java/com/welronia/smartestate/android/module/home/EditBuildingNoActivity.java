/*
 * Lets the user type the building, unit and room when the picker does not offer them, joins them
 * into one text and posts it as an UPDATE_BUILDING_NO event before closing.
 */
package com.welronia.smartestate.android.module.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;

/**
 * Building number typed by hand when the picker lacks it: posts UPDATE_BUILDING_NO with text such
 * as "3栋2单元101室", as SelectBuildingNoActivity does, and closes.
 */
public class EditBuildingNoActivity extends BaseTitleBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_building_no;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.string_building_no1, -1, R.drawable.nav_back, -1);
        findViewById(R.id.edit_building_no_ok).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.edit_building_no_ok) {
            String building = text(R.id.edit_building_et);
            String unit = text(R.id.edit_unit_et);
            String room = text(R.id.edit_room_et);
            // All three fields are needed; because text trims them, a field holding only spaces
            // counts as empty.
            if (TextUtils.isEmpty(building) || TextUtils.isEmpty(unit) || TextUtils.isEmpty(room)) {
                ToastUtils.show(this, "请输入完整的楼栋号");
                return;
            }
            EventBus.getInstance().post(new EventMessage(EventMessage.EventType.UPDATE_BUILDING_NO,
                    building + "栋" + unit + "单元" + room + "室"));
            finish();
        } else {
            // Every other click, such as the title bar's back icon, goes to the base class.
            super.onClick(v);
        }
    }

    private String text(int id) {
        // Trims the field so stray spaces never reach the posted text.
        return ((EditText) findViewById(id)).getText().toString().trim();
    }
}
