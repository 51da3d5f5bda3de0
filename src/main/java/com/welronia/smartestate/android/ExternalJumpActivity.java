/*
 * Passes the data Uri of the intent that opened it on to SplashActivity, then finishes at once so
 * it is not left in the back stack.
 */
package com.welronia.smartestate.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * Description:外部跳转界面，转跳启动页
 */
public class ExternalJumpActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // With no intent the Uri is null and is still passed along, so the splash screen starts
        // without data.
        Uri uri = intent == null ? null : intent.getData();


        Intent viewIntent = new Intent(this, SplashActivity.class);
        viewIntent.setData(uri);
        startActivity(viewIntent);

        finish();
    }


}
