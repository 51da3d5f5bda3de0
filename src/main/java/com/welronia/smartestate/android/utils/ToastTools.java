/*
 * Shows a short toast built from a custom layout with a message and an optional icon, dropping any
 * call that arrives within 1.5 seconds of the previous call.
 */
package com.welronia.smartestate.android.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welronia.smartestate.android.R;

import java.util.Calendar;

/**
 * Toast工具类
 */
public class ToastTools {
	 
	private final static String TAG = "ToastTools";
	/**
	 * Time of the most recent show call in epoch milliseconds, shared by all callers.
	 */
	private static long time;
	/**
	 * Toast<br>
	 * @param act
	 * @param text
	 * @param iconId
	 */
	public static void show(Activity act, String text, int iconId) {
		View toastView = act.getLayoutInflater().inflate(R.layout.common_toast, null);
		//文本
		TextView txMsg = (TextView)toastView.findViewById(R.id.text);
		txMsg.setText(text);
		//ICON
		if (iconId != -1) {
			ImageView imgView = (ImageView)toastView.findViewById(R.id.icon);
			imgView.setImageResource(iconId);
		}
		Toast toast = new Toast(act);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER, 0, 20);
		toast.setView(toastView);		
		Calendar d = Calendar.getInstance();
		long longtime = d.getTimeInMillis();
		// time is updated even when the toast is suppressed, so calls at 0, 1000 and 2000 ms show
		// only the first.
		if( longtime - time > 1500 ) {
			time = longtime;
			toast.show();
		}else {
			time = longtime;
		}
		
	}
}
