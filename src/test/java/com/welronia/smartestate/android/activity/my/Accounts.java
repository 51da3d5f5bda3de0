package com.welronia.smartestate.android.activity.my;

import com.welronia.smartestate.android.base.HouseApplication;
import com.welronia.smartestate.android.data.model.User;
import com.welronia.smartestate.android.utils.Md5;

import org.robolectric.RuntimeEnvironment;

/** Test set-up: the seed user (13800000001 / 123456) logged in on the server and kept by the app, as LoginActivity does. */
public class Accounts {

    public static User logIn() throws Exception {
        HouseApplication app = (HouseApplication) RuntimeEnvironment.getApplication();
        User user = app.getApiManager().userLogin("13800000001", "123456").getInfo();
        user.setPwd(Md5.MD5Encode("123456"));
        user.setNewPwd(Md5.MD5Encode("123456"));
        app.setmUser(user);
        return user;
    }
}
