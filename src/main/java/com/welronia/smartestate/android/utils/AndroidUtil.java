/*
 * Static, stateless helpers that each read one fact from the Context, Build, the runtime or system
 * settings, or start the dialer. The package lookups catch NameNotFoundException and return an
 * empty string or false instead of throwing.
 */
package com.welronia.smartestate.android.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;

/**
 * Device and app facts for the OLD screens.
 */
public class AndroidUtil {

	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// ANDROID_ID can be null; callers get an empty string instead.
		return id == null ? "" : id;
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		// True only when an active network exists and reports itself connected.
		return info != null && info.isConnected();
	}

	public static String getAppVersion(Context context) {
		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string when the package is not found.
			return "";
		}
	}

	public static String getApplicationName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	public static String getVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getUserAgent() {
		// May be null when the http.agent property is not set.
		return System.getProperty("http.agent");
	}

	public static boolean isSDCardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static String getMemoryDetail() {
		Runtime rt = Runtime.getRuntime();
		// Each figure is in KB: bytes divided by 1024, with the remainder dropped.
		return "最大内存:" + rt.maxMemory() / 1024 + "KB 已分配:" + rt.totalMemory() / 1024 + "KB 空闲:"
				+ rt.freeMemory() / 1024 + "KB";
	}

	public static int dp2px(Context context, float dp) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 7dp at density 1.5 is 10.5,
		// plus 0.5 gives 11.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Opens the dialer with the number filled in.
	 */
	public static void callPhone(Context context, String phone) {
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
		// NEW_TASK lets a Context that is not an Activity start the dialer.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static boolean checkApkExist(Context context, String packageName) {
		// A null or empty name returns false without asking the PackageManager.
		if (packageName == null || packageName.length() == 0) {
			return false;
		}
		try {
			context.getPackageManager().getApplicationInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * The height the view wants at its current width.
	 */
	public static int measureHeight(View view) {
		// Uses the view's current width, so the view must already be laid out; a width of 0
		// measures it as zero wide.
		int width = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
		// UNSPECIFIED lets the height grow to whatever the content needs.
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);
		return view.getMeasuredHeight();
	}
}
