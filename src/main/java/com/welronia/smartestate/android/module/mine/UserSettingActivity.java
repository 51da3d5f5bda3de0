/*
 * Shows the app's versionName, plus a logout row that is visible only while UserManager reports a
 * login. Logout clears the stored user and the third_login_uid and field_user_password entries in
 * SharedPrefs. It then posts REFRESH_USER_LOGIN with false on the EventBus, shows a toast and
 * closes the screen.
 */
package com.welronia.smartestate.android.module.mine;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.welronia.common.base.BaseTitleBarActivity;
import com.welronia.common.event.EventBus;
import com.welronia.common.event.EventMessage;
import com.welronia.common.session.SharedPrefs;
import com.welronia.common.session.UserManager;
import com.welronia.common.toast.ToastUtils;
import com.welronia.smartestate.android.R;

/**
 * Settings: the app's version, and log out while logged in (the stored user, session, third-party
 * uid and password are dropped and the screens hear that nobody is logged in).
 */
public class UserSettingActivity extends BaseTitleBarActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_setting;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setTitleBarContent(null, getString(R.string.user_setting), null, loadDrawable(R.drawable.nav_back), null);
        // If the lookup fails, the version field keeps the text it was laid out with.
        try {
            ((TextView) findViewById(R.id.setting_version)).setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            // the app's own package is always there
        }
        View logout = findViewById(R.id.setting_logout);
        // Checked only once, when the screen is built; the row's visibility does not change while
        // the screen stays open.
        logout.setVisibility(UserManager.getInstance().isLoggedIn ? View.VISIBLE : View.GONE);
        logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.setting_logout) {
            // The stored user and the saved credentials are cleared before anyone is told of the
            // logout.
            SharedPrefs.saveUser(null);
            SharedPrefs.put("third_login_uid", "");
            SharedPrefs.put("field_user_password", "");
            // Posted after the prefs are cleared, so screens that reload on this event read the
            // logged-out state.
            EventBus.getInstance().post(new EventMessage<>(EventMessage.EventType.REFRESH_USER_LOGIN, false));
            ToastUtils.show(this, "已退出登录");
            finish();
        }
    }
}
