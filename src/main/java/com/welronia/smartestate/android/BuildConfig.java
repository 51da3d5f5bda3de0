package com.welronia.smartestate.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
