package com.welronia.smartestate.android;

import com.bumptech.glide.module.AppGlideModule;

/**
 * Glide 模块
 */
public class AppGlide extends AppGlideModule {
}
