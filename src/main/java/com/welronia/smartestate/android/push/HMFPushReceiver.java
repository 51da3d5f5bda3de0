/*
 * Receives JPush broadcasts and acts on each by its action. Registration and custom-message
 * broadcasts are only logged. A received notification sends an in-app broadcast to refresh the
 * message count when the app is in front, and an opened notification launches SplashActivity
 * unless the app is already in front. Whether the app is running, and whether it is in front, is
 * worked out from ActivityManager's running task list. selfNotification builds and posts a local
 * notification that opens SplashActivity, taking its ids from a static counter shared by all
 * receiver instances.
 */
package com.welronia.smartestate.android.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.welronia.smartestate.android.R;
import com.welronia.smartestate.android.SplashActivity;
import com.welronia.smartestate.android.utils.LogUtil;

import java.util.Iterator;
import java.util.List;

/**
 * 处理较上层应用的接收类
 * 
 * 
 */
public class HMFPushReceiver extends BroadcastReceiver {
	private static final String TAG = HMFPushReceiver.class.getSimpleName();

	/**
	 * Static, so the count carries across broadcasts. Each posted notification uses the current
	 * value as both its notification id and its PendingIntent request code, and the counter then
	 * goes up, so a new notification does not replace an earlier one.
	 */
	private static int notificationId = 0;

	private NotificationManager mnotiManager;

	private ActivityManager activityManager;

	private String topActivityClassName = null;

	private int runType = -1;

	/**
	 * Set when a custom message arrives. Because it is an instance field, the value is only seen
	 * by a later notification-opened broadcast handled by the same receiver instance.
	 */
	private String messageType;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Expects the intent to carry extras: printBundle and the branches below use bundle
		// directly.
		Bundle bundle = intent.getExtras();
		LogUtil.d(TAG,
				"onReceive - " + intent.getAction() + ", extras: "
						+ printBundle(bundle));

		// Actions are matched against the JPush constants in turn; any action not listed reaches
		// the final log line.
		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            LogUtil.d(TAG, "接收Registration Id : " + regId);
            
		} else if (JPushInterface.ACTION_UNREGISTER.equals(intent.getAction())) {
			 String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
	            LogUtil.d(TAG, "接收UnRegistration Id : " + regId);
	            
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			 String title = bundle.getString(JPushInterface.EXTRA_TITLE);
	            String content = bundle.getString(JPushInterface.EXTRA_MESSAGE);
	            messageType = bundle.getString("messageType");
	            String messageNo = bundle.getString("messageNo");
	            
	            LogUtil.d(TAG, "接收到推送下来的自定义消息内容: " + content);
	            LogUtil.d(TAG, "接收到推送下来的自定义消息标题: " + title);
	            LogUtil.d(TAG, "接收到推送下来的自定义消息messageType: " + messageType);
	            LogUtil.d(TAG, "接收到推送下来的自定义消息extra: " + messageNo);
	            
		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
			 LogUtil.d(TAG, "通知推送" );
             int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
             LogUtil.d(TAG, "通知推送ID: " + notifactionId);
             String msgId = bundle.getString(JPushInterface.EXTRA_MSG_ID);
             LogUtil.d(TAG, "通知推送消息ID: " + msgId);
             String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
             LogUtil.d(TAG, "通知推送 title : " + title);
             String message = bundle.getString(JPushInterface.EXTRA_ALERT);
             LogUtil.d(TAG, "通知推送message : " + message);
             String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
             LogUtil.d(TAG, "通知推送extras : " + extras);
             
             if("     "!= null ){
            		// The count-refresh broadcast goes out only when the app has a running task
            		// and its top activity also belongs to this package.
            		if (AppRunning(context)) {
            			LogUtil.i(TAG, "通知推送，已启动");
            			if (isRunningForeground(context)) {
            				LogUtil.i(TAG, "通知推送，在前台");
            				context.sendBroadcast(new Intent("com.welronia.smartestate.android.ACTION_UPDATE_MESS_COUNT"));
            			}
            		}
             }else{
            	 LogUtil.e(TAG, "接受的消息extras为空");
             }
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			LogUtil.d(TAG, "用户点击打开了通知: " + messageType);
			// Tapping a notification starts SplashActivity when the app has no task or is in the
			// background. When it is already in front, nothing is started.
			if (AppRunning(context)) {
				if (!isRunningForeground(context)) {
					LogUtil.i(TAG, "应用在后台，点击做打开应用操作");
					// FLAG_ACTIVITY_NEW_TASK is needed because the receiver's Context is not an
					// Activity.
					context.startActivity(new Intent(context, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}else{
					LogUtil.i(TAG, "应用在前台，点击不做任何操作");
				}
			}else {//应用已销毁
				LogUtil.e(TAG, "应用没启动");
				if (context!= null) {
					context.startActivity(new Intent(context, SplashActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
				}
			}
		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			LogUtil.d(TAG, "用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else {
			LogUtil.d(TAG, "Unhandled intent - " + intent.getAction());
		}
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			// The notification id is stored as an int, so it is read with getInt. All other values
			// are read with getString, which yields null for values that are not strings.
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	public void selfNotification(Context context, String Title, String Content,
			Bundle bundle, int runType) {
		LogUtil.d(TAG, "小秘应用的状态: " + runType);
		Intent noticeIntent = new Intent(context, SplashActivity.class);

		mnotiManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		long when = System.currentTimeMillis();
		// The legacy constructor sets the icon and time; recoverBuilder below copies these
		// settings into a Builder so the title and text can be added.
		Notification notification = new Notification(
				R.drawable.naryou_logo, null, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.icon = R.drawable.naryou_logo;
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.flags |= Notification.FLAG_SHOW_LIGHTS;

		// runType 1 and 2 both copy the bundle into the launch intent. Any other value only logs,
		// and the intent opens SplashActivity without extras.
		switch (runType) {
		case 1:
			// 应用已停止

			noticeIntent.putExtras(bundle);
			break;
		case 2:
			// 应用正在运行
			noticeIntent.putExtras(bundle);

			break;
		default:
			LogUtil.d(TAG, "XmsPushReceiver__消息选择类型失败");
		}

		// Because the request code changes on every call, FLAG_UPDATE_CURRENT refreshes only this
		// notification's pending intent and leaves the extras of earlier notifications alone.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
				noticeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification = Notification.Builder.recoverBuilder(context, notification)
				.setContentTitle(Title).setContentText(Content).build();
		// The content intent is attached after build, so tapping opens SplashActivity with the
		// copied extras, and FLAG_AUTO_CANCEL then dismisses the notification.
		notification.contentIntent = pendingIntent;
		mnotiManager.notify(notificationId, notification);
		notificationId++;
	}

	public boolean isRunningForeground(Context context) {
		String packageName = getPackageName(context);
		String topActivityClassName = getTopActivityName(context);
		LogUtil.d(TAG, "packageName=" + packageName + ",topActivityClassName="
				+ topActivityClassName);
		if (packageName != null && topActivityClassName != null) {
			// 判断应用是否处于前台运行
			if (topActivityClassName.startsWith(packageName)) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	public boolean AppRunning(Context context) {
		
		if (activityManager == null) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		if (null != activityManager) {
			// Scans up to 500 running tasks. The app counts as running if the top or base activity
			// package of any task contains this app's package name.
			List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(500);
			Iterator<ActivityManager.RunningTaskInfo> iterator = list.iterator();
			while (iterator.hasNext()) {
				ActivityManager.RunningTaskInfo info = iterator.next();
				if (info.topActivity.getPackageName().contains(context.getPackageName())
						|| info.baseActivity.getPackageName().contains(context.getPackageName())) {
					return true;
				}
			}
		}
		return false;
	}

	public String getTopActivityName(Context context) {
		if (null != activityManager) {
			activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		}
		activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the first task in the list is read. Its class name is kept in the
		// topActivityClassName field, so a null list returns whatever an earlier call left there.
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
		if (runningTaskInfos != null) {
			topActivityClassName = runningTaskInfos.get(0).topActivity.getClassName();
		}
		return topActivityClassName;
	}

	public String getPackageName(Context context) {
		return context.getPackageName();
	}
}
