/*
 * Reads the showmsg_title, showmsg_message and showmsg_thumb_data extras from its starting Intent
 * and shows them. The thumbnail is decoded only when bytes are present, so a missing or empty
 * array leaves the image view as it was laid out.
 */
package com.welronia.smartestate.android.pay.wxpay;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.welronia.smartestate.android.R;

/** Shows a message WeChat handed to the app: its title, text and thumbnail. */
public class ShowFromWxActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_from_wx);
        ((TextView) findViewById(R.id.show_from_wx_title)).setText(getIntent().getStringExtra("showmsg_title"));
        ((TextView) findViewById(R.id.show_from_wx_message)).setText(getIntent().getStringExtra("showmsg_message"));
        // decodeByteArray returns null for bytes it cannot decode, and setting that null clears
        // the image.
        byte[] thumb = getIntent().getByteArrayExtra("showmsg_thumb_data");
        if (thumb != null && thumb.length > 0) {
            ((ImageView) findViewById(R.id.show_from_wx_thumb)).setImageBitmap(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        }
    }
}
