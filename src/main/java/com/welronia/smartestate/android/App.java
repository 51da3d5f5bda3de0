/*
 * An Application subclass that stores itself in a static field on creation, so code without a
 * Context can reach it, and starts foreground tracking. exitApp closes the activities tracked by
 * the base class, then broadcasts an exit notice restricted to this package.
 */
package com.welronia.smartestate.android;

import android.content.Intent;

import com.welronia.common.config.AppForeground;
import com.welronia.smartestate.android.base.HouseApplication;

/**
 * The one Application of both generations: HouseApplication for the OLD screens, App.getInstance()
 * for the NEW ones.
 */
public class App extends HouseApplication {

    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is null until onCreate runs, so getInstance must not be called earlier, for
        // example from a ContentProvider's onCreate.
        instance = this;
        AppForeground.init(this);
    }

    /** Closes every screen of the app. */
    public void exitApp() {
        exitAllActivity();
        sendBroadcast(new Intent("com.welronia.smartestate.android.app.BROADCAST_EXIT_APP").setPackage(getPackageName()));
    }
}
