/*
 * Screen for editing the user's nickname. It fills the field from the NAME extra and sends the
 * trimmed value to the server when the title-bar save action is tapped. On success it updates the
 * stored user, posts REFRESH_USER_LOGIN and returns the new name to the caller. start always
 * launches it for a result with request code 1002, so the caller gets RESULT_OK with NAME only
 * after a successful save.
 */
package com.welronia.smartestate.android.module.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.retrofit.api.ApiClient;
import com.welronia.common.retrofit.callback.ApiCallback;
import com.welronia.common.retrofit.exception.ApiError;
import com.welronia.common.toast.ToastUtils;
import com.welronia.common.utils.StringUtils;
import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.entry.CreateHouseResponse;

public class UserModifyNameActivity extends BaseTitleBarActivity {
    @BindView(R.id.user_modify_name_et)
    EditText nameEt;

    public static void start(Activity activity, String name) {
        Intent intent = new Intent(activity, UserModifyNameActivity.class);
        intent.putExtra("NAME", name);
        activity.startActivityForResult(intent, 1002);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_modify_name;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarResources(-1, R.string.user_my_nick_name, R.string.action_save, R.drawable.nav_back, -1);
        // A missing extra leaves the field as the layout defines it.
        if (getIntent().getStringExtra("NAME") != null) {
            nameEt.setText(getIntent().getStringExtra("NAME"));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_titlebar_base_left:
                finish();
                break;
            case R.id.layout_titlebar_base_right:
                // Trimming means a name made only of spaces is refused with the same prompt as an
                // empty one, and saved names never have leading or trailing spaces.
                String name = nameEt.getText().toString().trim();
                if (StringUtils.isEmpty(name)) {
                    ToastUtils.show(this, "请输入新的昵称");
                    return;
                }
                showLoading();
                // The request takes its id from the user saved in SharedPrefs, so a saved user
                // must exist before this screen can save.
                ApiClient.getInstance().updateUserName(SharedPrefs.getUser().getId(), name).subscribe(new ApiCallback<CreateHouseResponse>() {
                    @Override
                    public void onSuccess(CreateHouseResponse createHouseResponse) {
                        hideLoading();
                        String name = nameEt.getText().toString().trim();
                        ToastUtils.show(UserModifyNameActivity.this, "修改成功");
                        // The name is written both under field_user_name and into the saved user
                        // object, so readers of either see the change.
                        SharedPrefs.put("field_user_name", name);
                        SharedPrefs.getUser().setName(name);
                        SharedPrefs.saveUser(SharedPrefs.getUser());
                        EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.REFRESH_USER_LOGIN, true));

                        Intent intent = new Intent();
                        intent.putExtra("NAME", name);
                        setResult(RESULT_OK, intent);
                        finish();
                    }

                    @Override
                    public void onError(ApiError.ApiException error) {
                        hideLoading();
                        // On failure the screen stays open with the typed name and sets no result.
                        ToastUtils.show(UserModifyNameActivity.this, "昵称未修改");
                    }
                });
                break;
            default:
                break;
        }
    }
}
